/*
 * Pairs a name prefix with an int size array; only the name is exposed, and the no-argument
 * constructor gives an empty name and a null array.
 */
package com.dranetro.common.cache;

public class CacheRecord
{
    private int[] sizes;
    private String name;


    public CacheRecord()
    {
        this("", null);
    }


    public CacheRecord(String filePrefixName, int[] cacheSizes)
    {
        this.sizes = cacheSizes;
        this.name = filePrefixName;
    }


    public String getName() { return name; }
    public void setName(String fn) { this.name = fn; }
    
}
