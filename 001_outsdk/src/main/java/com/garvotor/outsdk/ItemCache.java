/*
 * Keeps a LinkedList of at most capacity items, filled from either end. Prepending trims the
 * excess from the tail and appending trims it from the head, so the batch just added is the one
 * kept. A capacity of zero or below is stored as 0, which makes any add leave the list empty.
 */
package com.garvotor.outsdk;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public final class ItemCache
{
    private int capacity = 0;
    public LinkedList items;

    // 构造函数
    public ItemCache(int capacity)
    {
        if (capacity > 0){
        	this.capacity = capacity;
        }else{
        	this.capacity = 0;
        }
        this.items = new LinkedList();
    }

    public final void prependAll(List aList)
    {
        if ((aList == null) || aList.isEmpty() || (items == null))
        {
            return;
        }
        // Walking the input backwards while adding at the front keeps its order. For example,
        // adding [a,b] in front of [c] gives [a,b,c].
        for (int i = aList.size() - 1; i >= 0; i--)
        {
        	items.addFirst(aList.get(i));
        }
        for (int j = items.size() - capacity; j > 0; j--)
        {
        	items.removeLast();
        }
    }

    public final void appendAll(List aList)
    {
        if((aList == null) || aList.isEmpty() || (items == null)){
        	return;
        }
        
        Iterator iter = aList.iterator();
        while(iter.hasNext()){
        	items.addLast(iter.next());
        }

        for (int j = items.size() - capacity; j > 0; j--)
        {
        	items.removeFirst();
        }
    }
}
