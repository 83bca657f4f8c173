package com.tencent.wcdb.database;

/**
 * Stand-in for WCDB's cipher settings. The stand-in databases are platform SQLite files, which
 * are not encrypted, so the settings are only kept.
 */
public class SQLiteCipherSpec {
    public int pageSize = 4096;
    public int kdfIteration;

    public SQLiteCipherSpec setPageSize(int size) {
        pageSize = size;
        return this;
    }

    public SQLiteCipherSpec setKDFIteration(int iter) {
        kdfIteration = iter;
        return this;
    }
}
