// Stand-in for the QQ sign-in SDK's signatures of a signed-in user, one ticket per type.
package oicq.wlogin_sdk.request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WUserSigInfo {
    public List<String> _domains = new ArrayList<>();
    public byte[] _reserveData;
    final Map<Integer, Ticket> tickets = new HashMap<>();
}
