// Stand-in for the QQ sign-in SDK's ticket: one signature of a sign-in.
package oicq.wlogin_sdk.request;

public class Ticket {
    public int _type;
    public byte[] _sig;

    public Ticket(int type, byte[] sig) {
        this._type = type;
        this._sig = sig;
    }
}
