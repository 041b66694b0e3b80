/*
 * Checks connection settings in the constructor and turns a host name into a numeric address by
 * lookup when it is neither an IPv4 nor an IPv6 literal. The verify methods then call the native
 * verifyJni on a worker thread, passing every stored setting. They parse the returned string into
 * an AppIronResult and either return it or throw, depending on the thousands group of its code.
 * protocolMode starts at 1 and is set to 0 only by decodeHexAddress, so the address conversion
 * must run before verification.
 */
package com.eltenor.appironexpress;

import android.content.Context;
import android.os.Looper;
import android.util.Log;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.InvalidParameterException;
import java.util.Objects;
import java.util.regex.Pattern;

public class AppIronExpress {
    /**
     * True only when host was a name resolved by lookup, which lets performVerify switch back to
     * that name.
     */
    private boolean                  resolvedFromHost     = false;

    private static final String      prefix               = "";
    /**
     * A match on either pattern means host is used as is, with no lookup.
     */
    private static final Pattern     ipv4Pattern          = Pattern.compile(AppIronResult.decodeXor(""));
    private static final Pattern     ipv6Pattern          = Pattern.compile(AppIronResult.decodeXor(""));


    private String                   hostName;
    private String                   resolvedAddress;
    private final int                port;
    private final int                connectTimeout;
    private final int                readTimeout;
    private final int                retryCount;
    private int                      protocolMode;
    private final Context            context;
    private final String             extraData;

    static {
        // Loads the native library that verifyJni needs; failure throws UnsatisfiedLinkError while
        // the class initialises.
        System.loadLibrary(AppIronResult.decodeXor(""));
    }

    public AppIronExpress(Context context, String host, int port) {
        // Defaults: 5000 for both timeouts, no extra data and 0 retries.
        this(context, host, port, 5000, 5000, null, 0);
    }

    public AppIronExpress(Context context, String host, int port,
                          int connectTimeout, int readTimeout, int retryCount) {
        this(context, host, port, connectTimeout, readTimeout, null, retryCount);
    }

    public AppIronExpress(Context context, String host, int port,
                          int connectTimeout, int readTimeout, String extraData, int retryCount) {
        // Checks run in this order: context, non-empty host, banned substring, retry count,
        // address lookup, port, connect timeout, read timeout; each failure throws
        // InvalidParameterException.
        if (context != null) {
            if (host != null && host.length() != 0) {
                if (host.contains(AppIronResult.decodeXor(""))) {
                    throw new InvalidParameterException(AppIronResult.decodeXor(""));
                } else if (retryCount < 0 || retryCount > 9) {
                    throw new InvalidParameterException(AppIronResult.decodeXor(""));
                } else {
                    this.protocolMode = 1;

                    // Not a literal, so getAllByName performs a blocking lookup inside the
                    // constructor.
                    if (!ipv4Pattern.matcher(host).matches() && !ipv6Pattern.matcher(host).matches()) {
                        this.resolvedFromHost = true;

                        this.hostName = host;

                        try {
                            InetAddress[] addresses = InetAddress.getAllByName(host);
                            int addrLen = addresses.length;

                            // the first IPv4 or IPv6 address is used
                            for(int i = 0; i < addrLen; ++i) {
                                InetAddress address = addresses[i];

                                Log.d(AppIronResult.decodeXor(""), AppIronResult.decodeXor("") + address.toString());
                                if (address instanceof Inet4Address) {
                                    this.resolvedAddress = address.getHostAddress();
                                    break;
                                } else if (address instanceof Inet6Address) {
                                    // IPv6 text goes through decodeHexAddress, which either
                                    // returns a converted form or returns it unchanged and sets
                                    // protocolMode to 0.
                                    this.resolvedAddress = decodeHexAddress(Objects.requireNonNull(address.getHostAddress()));
                                    break;
                                }
                            }

                            if (this.resolvedAddress == null) {
                                throw new InvalidParameterException(AppIronResult.decodeXor("") + host);
                            }
                        }  catch (StringIndexOutOfBoundsException e) {
                            e.printStackTrace();

                            throw new InvalidParameterException(AppIronResult.decodeXor("") + host);
                        } catch (UnknownHostException e) {
                            e.printStackTrace();
                            throw new InvalidParameterException(AppIronResult.decodeXor("") + host);
                        }

                    } else {
                        // A literal is used directly; hostName stays null and resolvedFromHost
                        // stays false.
                        this.resolvedAddress = host;
                    }

                    // The port and timeouts are checked only after the lookup, so a bad port still
                    // costs a lookup first.
                    if (port >= 0 && port <= 65535) {
                        if (connectTimeout >= 0 && connectTimeout <= '\uea60') {
                            if (readTimeout >= 0 && readTimeout <= '\uea60') {
                                // The final fields are assigned only here; every other branch
                                // throws.
                                this.context        = context;
                                this.port           = port;
                                this.extraData      = extraData;
                                this.connectTimeout = connectTimeout;
                                this.readTimeout    = readTimeout;
                                this.retryCount     = retryCount;
                            } else {
                                throw new InvalidParameterException(AppIronResult.decodeXor(""));
                            }
                        } else {
                            throw new InvalidParameterException(AppIronResult.decodeXor(""));
                        }
                    } else {
                        throw new InvalidParameterException(AppIronResult.decodeXor(""));
                    }
                }
            } else {
                throw new InvalidParameterException(AppIronResult.decodeXor(""));
            }
        } else {
            throw new InvalidParameterException(AppIronResult.decodeXor(""));
        }
    }

    public AppIronExpress(Context context, String host, int port, String extraData) {
        this(context, host, port, 5000, 5000, extraData, 0);
    }

    // Runs the native verification off the main thread and maps the result code group to an exception
    private AppIronResult performVerify(boolean uws, boolean hns) throws Exception {
        String resultString;
        AppIronResult result;
        int resultCode;

        // Calls on the main thread are refused before any native work starts.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new RuntimeException(AppIronResult.decodeXor(""));
        } else {
            if (hns && this.resolvedFromHost){
                // The swap to the original name lasts for every later call on this object, not
                // just this one.
                this.resolvedAddress = this.hostName;
            }

            resultString = verifyJni(this.context, this.resolvedAddress, this.port, this.connectTimeout, this.readTimeout, this.protocolMode, this.extraData, uws, hns, this.retryCount);
            result = new AppIronResult(resultString);
            // Integer division truncates toward zero, so 4021 gives group 4, -1500 gives -1, and
            // any code from -999 to 999 gives 0.
            resultCode = result.getResultCode() / 1000;
            switch (resultCode) {
                case 0:
                    return result;
                // Groups -1, 1, 4, 7 and 9 throw AppIronException with the full code, group 5
                // throws InvalidParameterException, and any other group throws a plain Exception.
                case -1:
                case 1:
                case 4:
                case 7:
                case 9:
                    throw new AppIronException(result.getResultCode(), result.getMessage());
                case 5:
                    throw new InvalidParameterException(result.getMessage());
                default:
                    throw new Exception(result.getMessage());
            }
        }
    }

    /**
     * Blocking native call; its result string is parsed by AppIronResult.
     */
    private native String verifyJni(Context context, String serverIP, int port, int connectTimeout, int readTimeout, int protocolMode, String extraData, boolean useWebsocket, boolean hns, int retryCount);

    public String decodeHexAddress(String cSource) {
        if (cSource.contains("")) {
            // Keeps the text from index 9 on and removes the decoded separator.
            String hexSource = cSource.substring(9).replace(AppIronResult.decodeXor(""), "");

            if (hexSource.length() < 8) {
                // Left-pads strings shorter than 8 characters.
                hexSource = AppIronResult.decodeXor("") + hexSource;
            }

            // Reads four two-digit hex pairs: "c0a80001" gives a=192, b=168, c=0, d=1; a string
            // shorter than 6 characters throws here.
            int a = Integer.parseInt(hexSource.substring(0, 2), 16);
            int b = Integer.parseInt(hexSource.substring(2, 4), 16);
            int c = Integer.parseInt(hexSource.substring(4, 6), 16);
            int d = Integer.parseInt(hexSource.substring(6, 8), 16);

            return String.format(AppIronResult.decodeXor(""), a, b, c, d);
        } else {
            // Unmatched input is returned unchanged, and the native call switches to protocol mode
            // 0.
            protocolMode=0;
            return cSource;
        }

    }

    /**
     * Plain connection, with the resolved address.
     */
    public AppIronResult verifyApp() throws Exception {
        return this.performVerify(false, false);
    }

    public AppIronResult verifyAppUsingWebSocket() throws Exception {
        return this.performVerify(true, false);
    }

    /**
     * hns true makes performVerify send the original host name when the host was resolved.
     */
    public AppIronResult verifyAppUsingWebSocket(boolean hns) throws Exception {
        return this.performVerify(true, hns);
    }

}
