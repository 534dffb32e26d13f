package com.evvavo.http.callback;

import java.lang.reflect.Type;

/**
 * 返回实体类
 */

public interface IType<T> {

    /**
     * 返回原始的类，这个类应该等于当前类上父类泛型参数的类型
     */
    Type getType();
}
