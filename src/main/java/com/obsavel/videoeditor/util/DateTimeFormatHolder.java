/*
 * Per-thread yyyy-MM-dd HH:mm:ss SimpleDateFormat. Because the ThreadLocal is raw, get() returns
 * Object and callers must cast it.
 */
package com.obsavel.videoeditor.util;

import java.text.SimpleDateFormat;

class DateTimeFormatHolder extends ThreadLocal {  
    @Override  
    protected Object initialValue() {  
        return createDateTimeFormat();  
    }  
      
    protected SimpleDateFormat createDateTimeFormat() {  
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  
    }  
}
