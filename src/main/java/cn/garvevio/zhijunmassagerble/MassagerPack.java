/*
 * Builds command packets for the massager as raw byte arrays. Each packet has a 4-byte header: the
 * total packet length, the command code, a read or write flag, and a zero byte. An optional body
 * follows the header. A caller creates a packet with a command from HEAD_MSG_ENUM and a direction,
 * optionally sets a body, then calls getBytes. getBytes joins header and body and rewrites byte 0
 * with the real total length. The nested constant classes hold the command codes and the
 * acknowledgement or direction codes used in those bytes.
 */
package cn.garvevio.zhijunmassagerble;

public class MassagerPack {

    //包头长度
    private static final int headLength = 4;
    //包头
    private byte[] headBytes = null;
    //包体
    private byte[] bodyBytes = null;

    public MassagerPack(int cmd , PackWriteOrRead writeOrRead){
        headBytes = new byte[headLength];
        // This is only a placeholder until getBytes overwrites byte 0 with the header length plus
        // the body length.
        headBytes[0] = (byte)headLength;
        headBytes[1] = (byte)cmd;
        // Write puts 0x01 in this slot and Read puts 0x00, both taken from MSG_ACK_INFO_ENUM.
        headBytes[2] = writeOrRead.equals(PackWriteOrRead.Write) ? MSG_ACK_INFO_ENUM.MSG_WRITE : MSG_ACK_INFO_ENUM.MSG_READ;
        headBytes[3] = (byte)0;
    }

    /**
     * The arguments are copied, so later changes to the caller's array don't alter the packet.
     * Each call replaces any earlier body, and a call with no arguments leaves an empty, non-null
     * body.
     */
    public void setBody(byte... bodys) {
        bodyBytes = new byte[bodys.length];
        System.arraycopy(bodys,0,bodyBytes,0,bodys.length);
    }

    /**
     * Each int is cut to its low 8 bits, so 300 becomes 44 and 0xFF is stored as byte -1.
     */
    public void setBody(int...bodys){
        byte[] bytes = new byte[bodys.length];
        for (int i = 0;i < bodys.length;i++){
            bytes[i] = (byte)bodys[i];
        }
        setBody(bytes);
    }

    public byte getCmd(){
        return headBytes[1];
    }

    /**
     * A new array is built on every call. For example, command 0x18 with Write and body {5} gives
     * {5, 0x18, 0x01, 0x00, 5}. The length byte wraps modulo 256, so totals above 127 read as
     * negative when treated as a signed byte.
     */
    public byte[] getBytes(){
        byte[] bytes = null;
        if(bodyBytes == null){
            bytes = new byte[headBytes.length];
            System.arraycopy(headBytes,0,bytes,0,headBytes.length);
            bytes[0] = (byte)(headBytes.length);
        }else {
            bytes = new byte[headBytes.length + bodyBytes.length];
            System.arraycopy(headBytes,0,bytes,0,headBytes.length);
            System.arraycopy(bodyBytes,0,bytes,headBytes.length,bodyBytes.length);
            bytes[0] = (byte)(headBytes.length + bodyBytes.length);
        }
        return bytes;
    }

    /**
     *
     * 包头命令
     *
     */
    public static class HEAD_MSG_ENUM
    {
        public static final byte HEAD_MSG_ACK		 	= (byte)0x00;//应答

        public static final byte HEAD_MSG_PASSWORD 		= (byte)0x02;//设置密码
        public static final byte HEAD_MSG_INPUT_PASSWORD= (byte)0x03;//输入密码

        public static final byte HEAD_MSG_GET_WORK_STATUS= (byte)0x04;//获取工作状态

        public static final byte HEAD_MSG_DISCONNECT	= (byte)0x05;//主动断开连接

        public static final byte HEAD_MSG_OAD			= (byte)0x06;//升级
        public static final byte HEAD_MSG_CODE_VERSION	= (byte)0x07;//设备程序版本

        public static final byte HEAD_MSG_WORK_TIME		= (byte)0x20;//工作时间

        public static final byte HEAD_MSG_BATT			= (byte)0x16;//获取电量

        public static final byte HEAD_MSG_ELEC_MODE		= (byte)0x17;//电击模式
        public static final byte HEAD_MSG_ELEC_STRENGTH	= (byte)0x18;//电击强度

        public static final byte HEAD_MSG_MOTOR_MODE	= (byte)0x19;//震动模式
        public static final byte HEAD_MSG_MOTOR_STRENGTH= (byte)0x1A;//震动强度

        public static final byte HEAD_MSG_HEAT			= (byte)0x1B;//加热

        public static final byte HEAD_MSG_CONN_INTERVAL	= (byte)0x42;//连接参数
        public static final byte HEAD_MSG_TX_POWER		= (byte)0x41;//发射功率

        public static final byte HEAD_MSG_RUN_GROUP_PROGRAM			 = (byte)0x38;//运行组程序

        public static final byte HEAD_MSG_STOP_ALL_WORK			 = (byte)0x61;//停止所有工作

        public static final byte HEAD_MSG_MAX			= (byte)0x7F;
    }

    /**
     * 包体命令
     */
    public static class MSG_ACK_INFO_ENUM
    {
        public static final byte MSG_READ				= (byte)0x00;//读取
        public static final byte MSG_WRITE				= (byte)0x01;//写入
        public static final byte MSG_PASSWORD_WRONG		= (byte)0x02;//密码错误
        public static final byte MSG_ACK_INFO_READ_BACK_OK 	  = (byte)0x05;
        public static final byte MSG_ACK_INFO_READ_BACK_FAIL = (byte)0x06;

        public static final byte MSG_ACK_INFO_WRITE_BACK_OK 	  = (byte)0x10;
        public static final byte MSG_ACK_INFO_WRITE_BACK_FAIL = (byte)0x11;

        public static final byte MSG_ACK_INFO_ONLY_UP = (byte)0x20;
    }

    public enum PackWriteOrRead{
        Write,
        Read
    }

}
