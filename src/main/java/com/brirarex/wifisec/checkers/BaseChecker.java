/*
 * Base for the checkers CheckManager builds by reflection: each keeps the Context it is given and
 * leaves its JSON result string in mResult for getResult.
 */
package com.brirarex.wifisec.checkers;

import android.content.Context;

import org.json.JSONObject;

/**
 * 
 * @类详细说明 每一个检查器都必须继承自安全检查器。安全检查器定义了所有检查器都必须要实现的功能。
 */

public abstract class BaseChecker {

	protected Context mContext;

	protected String mResult;

	public BaseChecker(Context context){
		mContext = context;
	}


	/**
	 * 执行实际的检查工作。
	 * @param jsonIn 输入json。具体的scanner自行确定输入格式
	 * @return 是否检查成功
	 */

	public abstract boolean scan(JSONObject jsonIn);
	
	/**
	 * 获取实际的检查结果
	 */
	public String getResult(){
		return mResult;
	}
}
