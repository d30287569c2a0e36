// Stand-in for the QQ open SDK's error as the share code names it (d): a code (a) and a message (b).
package com.tencent.tauth;

public class d {
    public int a;
    public String b;

    public d(int code, String message) {
        this.a = code;
        this.b = message;
    }
}
