/*
 * Asks "authentication/find" for the record of one ICCID through the base class's JSON POST and
 * reports to a listener. Unlike the upload request, a non-zero code fails before "data" is read,
 * so onFail gets only the code. With code 0 the first element of the "data" array is mapped with
 * fastjson to a QueryAuthenticationBean, or null when the array is missing or empty; null,
 * non-object or unmappable replies call onFail(-1).
 */
package com.bramerel.kanjia.http.simsky;

import com.alibaba.fastjson.JSON;
import com.google.gson.JsonSyntaxException;
import com.bramerel.kanjia.bean.bwae.QueryAuthenticationBean;
import com.bramerel.kanjia.http.KanJiaMBRequest;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QueryAuthenticationRequest extends KanJiaMBRequest {
	
	private String iccid;

	
	/**
	 * Must be set before a non-null result arrives; only the null-result branch checks it.
	 */
	OnGetAuthenticationListener mOnGetAuthenticationListener;

	public QueryAuthenticationRequest(String iccid) {
		this.iccid = iccid;
	}
	
	public QueryAuthenticationRequest setOnResponseListener(OnGetAuthenticationListener l){
		this.mOnGetAuthenticationListener = l;
		return this;
	}
	
	@Override
	protected String getHttpResource() {
		return "authentication/find";
	}

	@Override
	protected HashMap<String, String> getParameters() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("iccids", iccid);
		return map;
	}

	@Override
	protected void requestFinished(Object result) throws JSONException {
		if (result!= null) {
			try {
				// A JSON array or plain value fails this cast and reaches the catch below.
				JSONObject json = (JSONObject) result;
				
				if (json == null) { //请求错误 请求数据为空
					mOnGetAuthenticationListener.onFail(-1);
					return;
				}
				
				// A missing code reads as 0 and counts as success; {"code":2} calls onFail(2).
				if (json.optInt("code") != 0) { //请求数据错误，返回了错误码
					mOnGetAuthenticationListener.onFail(json.optInt("code"));
					return;
				}
				
				JSONArray datas = json.optJSONArray("data");
				QueryAuthenticationBean data = null;
				
				if (datas != null && datas.length() > 0) {
					List<QueryAuthenticationBean> list = JSON.parseArray(datas.toString(), QueryAuthenticationBean.class);
					if (list != null && list.size() > 0) {
						data = list.get(0);
					}
				}
				
				// Can pass null, e.g. for {"code":0,"data":[]}.
				mOnGetAuthenticationListener.onSuccess(data);
				
				
			} catch (com.google.gson.JsonSyntaxException e) {
				e.printStackTrace();
				mOnGetAuthenticationListener.onFail(-1);
			} catch (Exception e) {
				e.printStackTrace();
				mOnGetAuthenticationListener.onFail(-1);
			}
		}else if(mOnGetAuthenticationListener != null){
			mOnGetAuthenticationListener.onFail(-1);
		}
		return;
	}
	
	public interface OnGetAuthenticationListener{
		void onSuccess(QueryAuthenticationBean data);
		void onFail(int code);
	}

}
