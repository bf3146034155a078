package com.drarono.autoknow.net.http;

/**
 * The Gson list parsing of N under the name some screens use.
 */
public class NetJsonHelper extends N {
}
