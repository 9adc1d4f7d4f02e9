/*
 * Wraps a JSONObject so its keys can drive a for-each loop; each iterator() call returns a fresh
 * keys() iterator.
 */
package com.obsavel.videoeditor.net;

import java.util.Iterator;

import org.json.JSONObject;

//实现Iterable<T>接口（Java SDK 1.5  规范）：实现该接口说明该对象是可以for----in遍历的，实现此接口的类，方能使用for---in操作
class JsonKeyIterable implements Iterable<String> {
    
    private final JSONObject object;

    JsonKeyIterable (JSONObject object) {
        this.object = object;
    }

    @Override
    public Iterator<String> iterator () {
        return object.keys();//实现接口方法，返回键的遍历器
    }
}
