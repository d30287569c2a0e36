package com.tencent.qqlive.utils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.regex.Pattern;

/**
 * IP 地址字面量的判断，以及本机 IPv4 地址。
 */
public class IPAddressUtil {

    private static final Pattern IPV4 = Pattern.compile(
            "^((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)$");

    public static boolean isIPv4LiteralAddress(String address) {
        return address != null && IPV4.matcher(address).matches();
    }

    public static boolean isValidIPv4Address(String address) {
        return isIPv4LiteralAddress(address);
    }

    public static boolean isIPv6LiteralAddress(String address) {
        if (address == null || address.indexOf(':') < 0) {
            return false;
        }
        String host = address;
        int zone = host.indexOf('%');
        if (zone >= 0) {
            host = host.substring(0, zone);
        }
        if (host.startsWith("[") && host.endsWith("]")) {
            host = host.substring(1, host.length() - 1);
        }
        if (host.indexOf("::") != host.lastIndexOf("::")) {
            return false;
        }
        String[] parts = host.split(":", -1);
        int groups = 0;
        for (int i = 0; i < parts.length; i++) {
            String part = parts[i];
            if (part.isEmpty()) {
                continue;
            }
            if (i == parts.length - 1 && isIPv4LiteralAddress(part)) {
                groups += 2;
                continue;
            }
            if (part.length() > 4 || !part.matches("[0-9a-fA-F]+")) {
                return false;
            }
            groups++;
        }
        return host.contains("::") ? groups < 8 : groups == 8;
    }

    /** 本机第一个非回环 IPv4 地址，没有时返回空串 */
    public static String getIPV4AddressString() {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            while (interfaces != null && interfaces.hasMoreElements()) {
                Enumeration<InetAddress> addresses = interfaces.nextElement().getInetAddresses();
                while (addresses.hasMoreElements()) {
                    InetAddress address = addresses.nextElement();
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
