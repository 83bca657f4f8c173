// Stand-in for NoHttp's request methods (see net/jalvovia/NoHttp.java).
package net.jalvovia.rest;

public enum RequestMethod {
    GET, POST
}
