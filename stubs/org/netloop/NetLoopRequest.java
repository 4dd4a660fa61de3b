// Stand-in for the NetLoop network library (not available here): what a request posts, and where.
package org.netloop;

public interface NetLoopRequest {
    String getUrl();

    String getBody() throws Exception;
}
