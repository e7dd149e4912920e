/*
 * Wraps one Gson instance to convert a parsed JSON element into an object of the given class.
 */
package app.download;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

public class JsonParser2 {
	private Gson gson = new Gson();
	public JsonParser2(){
	}
	public <T> T fromJson(JsonElement strJson, Class<T> type) {
		if(gson == null){
			gson = new Gson();
		}
		return gson.fromJson(strJson, type);
	}
}
