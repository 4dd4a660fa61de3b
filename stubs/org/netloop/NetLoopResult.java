// Stand-in for the NetLoop network library (not available here): a request's outcome. code is 0
// with the parsed data, -1 when the connection failed, -2 when the parser failed, else the HTTP
// status.
package org.netloop;

public class NetLoopResult<T> {
    public int code;
    public T data;
}
