// Stand-in for the remote-config SDK's lifecycle callback (named d): init, cache read/write and fetch events.
package com.tencent.b.b.b;

public abstract class d {
    /** Init. */
    public void a() {
    }

    /** Read from cache. */
    public void a(String fileId, String configId) {
    }

    /** Fetch begins. */
    public void b() {
    }

    /** Fetch finished. */
    public void a(boolean succeed, com.tencent.b.b.a.a target) {
    }

    /** Written to cache. */
    public void b(String fileId, String configId) {
    }
}
