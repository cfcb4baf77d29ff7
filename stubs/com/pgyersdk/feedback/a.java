// Stand-in for the feedback service SDK's callback type: a() on cancel, b() once sent.
package com.pgyersdk.feedback;

public abstract class a {
    public abstract void a();

    public abstract void b();
}
