/*
 * Gives each thread its own lazily created yyyy-MM-dd SimpleDateFormat, since one SimpleDateFormat
 * shared across threads is not thread-safe.
 */
package com.obsavel.videoeditor.util;

import java.text.SimpleDateFormat;

class DateFormatHolder extends ThreadLocal {  
    @Override  
    protected Object initialValue() {  
        return createDateFormat();  
    }  
      
    protected SimpleDateFormat createDateFormat() {  
        return new SimpleDateFormat("yyyy-MM-dd");  
    }  
}
