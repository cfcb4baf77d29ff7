/*
 * Holds one item's picture resource id, name, selection flag and integer tag. Until they are set,
 * these are 0, an empty name, false and -1.
 */
package cn.garvevio.zhijunmassagerble.model;

public class Book {
    public void setDrawableResId(int drawableResId) {
        this.drawableResId = drawableResId;
    }

    public void setName(String name) {
        this.name = name;
    }


    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    int drawableResId=0;
    String name="";
    boolean selected=false;
    int tag=-1;

    public int getDrawableResId() {
        return drawableResId;
    }

    public String getName() {
        return name;
    }

    public boolean getSelected() {
        return selected;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public static Book getInstance(){
        return new Book();
    }
    public Book(){}
    /**
     * This constructor leaves the name empty and selected false; the tag becomes the index that
     * BookCycleScrollAdapter stores on the item view.
     */
    public Book(int drawableResId,int tagId) {
        this.drawableResId = drawableResId;
        this.tag=tagId;
    }
}
