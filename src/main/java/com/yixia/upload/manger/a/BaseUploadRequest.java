/*
 * Describes a single-file upload to the common upload endpoint and hands the address the server
 * returns to a subclass. The upload layer reads the request settings through the UploadRequest
 * getters. It then passes the response stream to parseResponse, which extracts the "url" entry and
 * calls onUploadUrl. The file location travels only through setFilePath, which must be called
 * before getHeaders so that the "file" entry carries it.
 */
package com.yixia.upload.manger.a;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.reflect.TypeToken;
import com.yixia.base.bean.ResponseBean;
import com.yixia.base.gson.GsonFactory;
import com.yixia.base.http.UploadRequest;
import com.yixia.base.request.param.Param;
import com.yixia.hetun.library.api.ApiConfig;

import java.io.File;
import java.io.Reader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseUploadRequest implements UploadRequest{
    /**
     * getParams hands out this same instance on every call; nothing in this class adds entries to
     * it.
     */
    private List<Param> files = new ArrayList<>();
    private Map<String, String> formParams = new HashMap<>();
    private String filePath;

    @Override
    public Map<String, String> getHeaders() {
        // Each call overwrites the "file" entry with the current path, so a later setFilePath
        // shows up on the next call; with no path set, the entry maps to null.
        formParams.put("file",filePath);
        return formParams;
    }

    @Override
    @Nullable
    public String getVersion() {
        return "1.0.0";
    }

    @Override
    public boolean onStartRequest() {
        return true;
    }

    @Override
    public boolean onEndRequest() {
        return false;
    }

    @Override
    public boolean zip() {
        return false;
    }

    @Override
    @NonNull
    public String getGroup() {
        return null;
    }

    @Override
    @NonNull
    public String getFunction() {
        return "1000";
    }

    @Override
    public String getUrl() {
       return String.format("%s%s%s",ApiConfig.scheme,
                ApiConfig.host,"/common/api/upload_file");
    }

    @Override
    @NonNull
    public List<Param> getParams() {
        return files;
    }

    @Override
    public File getFile() {
        return null;
    }

    @Override
    @Nullable
    public Map<String, String> getBody() {
        return null;
    }

    @Override
    public void parseResponse(Reader reader) {
        // The anonymous TypeToken subclass keeps the nested generic type, so Gson builds a Map of
        // strings for the data instead of an untyped object.
        Type type = new TypeToken<ResponseBean<Map<String,String>>>() {}.getType();
        ResponseBean<Map<String,String>> response = GsonFactory.createGson().fromJson(reader, type);
        // A response with no data part makes getData() return null; the address is then null.
        Map<String,String> data = response.getData();
        String uploadUrl = data == null ? null : data.get("url");
        onUploadUrl(uploadUrl);
    }
    public abstract void onUploadUrl(String url);
    @Override
    public void onSuccess() {
    }
    @Override
    public void onProgress(long progress) {

    }
    @Override
    public void onTotal(long total) {

    }
    public void setFilePath(String filePath){
        this.filePath=filePath;
    }
}
