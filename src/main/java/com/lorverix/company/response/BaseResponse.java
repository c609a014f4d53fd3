/*
 * Wraps one jsonDataBean value of type T behind a plain getter and setter.
 */
package com.lorverix.company.response;

public class  BaseResponse<T>{

    public T getJsonDataBean() {
        return jsonDataBean;
    }

    public void setJsonDataBean(T jsonDataBean) {
        this.jsonDataBean = jsonDataBean;
    }

    private T jsonDataBean;

}
