/*
 * Plain tree node holding parent, sibling and child links, display and data strings, an order
 * value and two ids.
 */
package com.zaldetec.kaifaban.guagua.listview;

public class HTREEITEM 
{
    public HTREEITEM hParent=null;
    public HTREEITEM hLast=null;
    public HTREEITEM hNext=null;
    public HTREEITEM hKids=null;
    public String pShow="";
    public String pData="";
    public int zOrder=0;
    public int ID=0;
    public int pID=0;
    
    public HTREEITEM()
    {
	
    }
}
