/*
 * Holds one CGI request's fields for an op log: the full URL, the time cost, the return code, and
 * the sent and received package sizes stored as strings. It also keeps the path and host parsed
 * from the URL. The user id is read from LoginManager on each getter call and is not stored.
 */
package com.tencent.firevideo.common.base.logreport;

import com.tencent.firevideo.modules.login.LoginManager;

import java.net.MalformedURLException;
import java.net.URL;

public class CgiRequestLog extends CommonOpLog {

    private String cgiurl;
    private long time_cost;
    private long retCode;
    private String cgi_name;
    private String sHost;
    private String s_pkg;
    private String r_pkg;

    public CgiRequestLog(String cgiUrl, long timeCost, int returnCode, long sPkgSize, long rPkgSize) {
        cgiurl = cgiUrl;
        time_cost = timeCost;
        retCode = returnCode;
        try {
            URL url = new URL(cgiurl);
            String path = url.getPath();
            cgi_name = path.length() > 0 ? path.substring(1) : path;
            sHost = url.getHost();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        s_pkg = String.valueOf(sPkgSize);
        r_pkg = String.valueOf(rPkgSize);
    }

    public String gethgid() {
        return LoginManager.getInstance().getFireVideoId();
    }

    public String getcgiurl() {
        return cgiurl;
    }

    public long gettime_cost() {
        return time_cost;
    }

    public long getretCode() {
        return retCode;
    }

    public String getcgi_name() {
        return cgi_name;
    }

    public String getsHost() {
        return sHost;
    }

    public String gets_pkg() {
        return s_pkg;
    }

    public String getr_pkg() {
        return r_pkg;
    }
}
