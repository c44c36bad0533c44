/*
 * Properties whose keys() enumeration and keySet() come back in ascending order, so any code that
 * walks the keys through these two methods sees them sorted.
 */
package de.dormerex.rzpro.items.options;

import java.util.Collections;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

public class SortedProperties extends Properties{
    
	@SuppressWarnings("unchecked")
	@Override
	public Enumeration keys(){
        Enumeration keysEnum = super.keys();
        Vector keyList = new Vector();
        while(keysEnum.hasMoreElements()){
          // Every key is cast to String, so a non-String key would throw ClassCastException here.
          keyList.add((String)keysEnum.nextElement());
        }
        Collections.sort(keyList);
        return keyList.elements();
    
	}
	
	@Override
	public Set<Object> keySet(){
        // Returns a new TreeSet copy in natural order; changes to it do not reach the properties.
        return new TreeSet<Object>(super.keySet());
    }
}
