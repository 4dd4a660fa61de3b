// Stand-in for the NetLoop network library (not available here): turns an answer's text into data.
package org.netloop;

public interface NetLoopParser<T> {
    T parse(String text) throws Exception;
}
