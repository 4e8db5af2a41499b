/*
 * Prepares the server API calls of a video upload and streams file bytes to storage URLs over HTTP
 * PUT. The static createUploadId and refreshToken, and the instance methods refreshUploadId,
 * getBlockUrl and finishUpload, assemble an HttpRequest with its URL and parameters and wrap it,
 * with its start time, in a request model that they return to the caller. putFile sends a whole
 * file and uploadPart sends one slice of it. Both fill the shared formParams and requestHeaders,
 * apply the headers to the connection, then reset both fields so the next call starts empty.
 * Progress from uploadPart goes out through notifyProgress to the registered ProgressCallback, and
 * the value given to setOs is posted by createUploadId and finishUpload.
 */
package com.yixia.upload.s3;

import android.util.Log;

import com.yixia.upload.UploadConfig;
import com.yixia.upload.model.FinishUploadRequest;
import com.yixia.upload.model.PartUploadRequest;
import com.yixia.upload.model.PutObjectRequest;
import com.yixia.upload.model.UploadPart;
import com.yixia.upload.model.UploadRequest;
import com.yixia.upload.model.UploadResult;
import com.yixia.upload.util.DeviceInfo;
import com.yixia.upload.util.FileUtils;
import com.yixia.upload.util.HttpRequest;
import com.yixia.upload.util.NetworkUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

/**
 * Builds the upload API requests and sends file data with HTTP PUT.
 */
public class S3Client {
    /**
     * Shared by all instances and by the static methods. It stays null until setOs is called, and
     * it is posted as the os parameter.
     */
    private static String os;
    
    /**
     * Query parameters for the next PUT. putFile or uploadPart fills it and hands it to the
     * result's buildQueryString, then resetFormParams replaces it with an empty map.
     */
    protected HashMap<String, String> formParams;

    /**
     * Headers for the next PUT. They are applied to the connection and then cleared by
     * resetFormParams, so putFile and uploadPart calls on one instance must not overlap.
     */
    protected RequestHeaders requestHeaders = new RequestHeaders();

    protected HashMap<String, Integer> statusCodes = new HashMap<String, Integer>();
    
    /**
     * Receives progress from notifyProgress; while it is null, progress is dropped.
     */
    private ProgressCallback listener;

    /**
     * init runs after the field initializers, so requestHeaders already exists when init sets it
     * up.
     */
    public S3Client() {
        formParams = new HashMap<String, String>();        
        init();
    }
    
    public static String getOs() {
		return os;
	}

	public static void setOs(String OS) {
		os = OS;
	}

	public void setListener(ProgressCallback listener) {
        this.listener = listener;
    }    

    /**
     * Collects file and device details for the create call into one map. The device name joins app
     * version, device id, OS version, manufacturer, model and vend with underscores after an
     * android prefix. file_size comes from File.length, which is 0 for a missing file, and
     * file_md5 hashes the whole file, so the call costs a full read of it. Each map entry is
     * passed to a on the HttpRequest, and the same map is kept in the returned UploadRequest.
     */
    public static UploadRequest createUploadId(PutObjectRequest request,String token) {
		Log.e("miaopai", "[SinaS3Client]createUploadId...");
		long time = System.currentTimeMillis();
		String uri2 = "%s/video/create.json?source=%s&access_token=%s";
		String uri = String.format(uri2, ApiConstants.baseUrl,UploadConfig.getSource(),UploadConfig.getAccessToken());
		
		HashMap<String, Object> hash = new HashMap<String, Object>(15);
		String dname="android_%s_%s_%s_%s_%s_%s";
    	String deviceName=String.format(dname, UploadConfig.getAppVersion(),UploadConfig.getDeviceId(),DeviceInfo.getOsVersion(),DeviceInfo.getManufacturer(),DeviceInfo.getModel(),UploadConfig.getVend());
		hash.put("device_name",deviceName);
		hash.put("status",request.getPriority());
		hash.put("file_name",request.getFileNameFromPath());
		hash.put("title", request.getDescription());
		hash.put("width", request.getWidth());
		hash.put("token", UploadConfig.getToken());
		hash.put("height", request.getHeight());
		hash.put("ext", FileUtils.getFileExtension(request.getFileNameFromPath()));
		hash.put("video_len", request.getMaxRetries());
		hash.put("offset_time", request.getRotation());
		hash.put("vend", UploadConfig.getVend());
		File file = new File(request.getFilePath());
		hash.put("file_size", file.length());
		hash.put("file_md5",FileUtils.getFileMd5(file));
		
		// source_file_md5 is added only when getUploadUrl names an existing local file and the
		// request is public. A null or empty value skips the check.
		if(request.getUploadUrl()!=null && !"".equals(request.getUploadUrl())){
			File file1 = new File(request.getUploadUrl());
			if(file1.exists() && request.isPublic()){
				hash.put("source_file_md5",FileUtils.getFileMd5(file1));
			}
		}
		hash.put("mime_type",FileUtils.getMimeType(request.getFilePath()));
		hash.put("network",NetworkUtils.getNetworkType(UploadConfig.getContext()));
		hash.put("up_type","qiniu");
		hash.put("version",UploadConfig.getAppVersion());
		hash.put("os",os);
		
		// credentials are kept out of the log output
		HashMap<String, Object> loggedHash = new HashMap<String, Object>(hash);
		loggedHash.remove("token");
		String loggedUri = String.format(uri2, ApiConstants.baseUrl,UploadConfig.getSource(),"***");
		Log.e("miaopai", "[SinaS3Client]hash... "+loggedHash);
		Log.e("XXX", "url:"+loggedUri);
		Log.e("XXX", "hash:"+loggedHash);
		
		// The request URL carries the real access token; only the logged copies were masked. The
		// token argument goes to the builder chain, separate from the token map entry taken from
		// UploadConfig.
		HttpRequest httpRequest = HttpRequest.c(uri).n().m().b(10000).e(token);
		for(String key : hash.keySet()){
			httpRequest.a(key, hash.get(key));
		}
		
		// Records the method, the full URI, the creation time and the parameter map together with
		// the HttpRequest.
		UploadRequest uploadRequest = new UploadRequest(httpRequest, uri, "POST", time, hash);
		return uploadRequest;
	}

    /**
     * Builds a GET whose parameters all sit in the query string, with fileId sent as scid. The
     * returned request carries no parameter map.
     */
    public UploadRequest refreshUploadId(String fileId,UploadRequest uploadRequest) {
        long time = System.currentTimeMillis();
        
        String uri2 = "%s/video/refresh_uploadid.json?source=%s&access_token=%s&scid=%s&token=%s&channel=%s";
        
        String uri = String.format(uri2, ApiConstants.baseUrl,UploadConfig.getSource(),UploadConfig.getAccessToken(),fileId,UploadConfig.getToken(),UploadConfig.getChannel());
        
        HttpRequest httpRequest = HttpRequest.b(uri);
        
        UploadRequest ur = new UploadRequest(httpRequest, uri,"GET", time,null);
        return ur;
    }
    
    public static UploadRequest refreshToken(String  fileId, UploadRequest uploadRequest){
    	long time = System.currentTimeMillis();
    	
    	String uri1="%s/video/refresh_token.json?scid=%s&token=%s&mimeType=%s";
    	
    	// The mimeType slot is filled with an empty string, and unlike the other calls no source
    	// or access_token is added.
    	String uri= String.format(uri1, ApiConstants.baseUrl,fileId,UploadConfig.getToken(),"");
    	
    	// The previous request's URL is passed to d, or an empty string when there was no previous
    	// request.
    	String referer="";
    	if(uploadRequest!=null){
    		referer=uploadRequest.url;
    	}
    	
    	HttpRequest httpRequest = HttpRequest.b(uri).d(referer);
    	
    	UploadRequest ur=new UploadRequest(httpRequest, uri, "GET", time);
    	return ur;
    }
    
    /**
     * Builds the POST that reports a finished upload. firstUpload and channel go in the query
     * string, while scid, size, upload time, os, version and a fresh MD5 of the whole file go as
     * parameters. Computing file_md5 reads the entire file again on the calling thread.
     */
    public FinishUploadRequest finishUpload(String scid, int number,long fileSize, float uploadTime, PutObjectRequest putObjectRequest) {
        long time = System.currentTimeMillis();
        String uri1="%s/video/finish_upload.json?source=%s&access_token=%s&firstUpload=%s&channel=%s";
        String uri= String.format(uri1, ApiConstants.baseUrl,UploadConfig.getSource(),UploadConfig.getAccessToken(),String.valueOf(putObjectRequest.getFirstUpload()),UploadConfig.getChannel());
        
        HttpRequest httpRequest = HttpRequest.c(uri).b(10000).a(10000);
        HashMap<String,Object> params = new HashMap<String, Object>();
        
        params.put("scid", scid);
		params.put("file_size", fileSize);
		params.put("token", UploadConfig.getToken());
		params.put("upload_time", uploadTime);
		params.put("os", os);
		params.put("version",UploadConfig.getAppVersion());
		params.put("file_md5",FileUtils.getFileMd5(new File(putObjectRequest.getFilePath())));
		Log.d("[miaopai]yixias3", "scid = "+scid+" file_size ="+fileSize +" upload_time="+uploadTime);
		for(String key : params.keySet()){
			httpRequest.a(key, params.get(key));
		}
		FinishUploadRequest finishUpLoadRequest  = new FinishUploadRequest(httpRequest, uri, "POST", time,params);
		return finishUpLoadRequest;
    }

    /**
     * Asks for the target URL of one block. partNumber is formatted with %d as number, next to
     * fileId as scid. The returned request has a null parameter map and an empty string as its
     * last argument.
     */
    public PartUploadRequest getBlockUrl(UploadPart part, String fileId, int partNumber) {
        long time = System.currentTimeMillis();
        
        String uri1 = "%s/video/block_url.json?source=%s&access_token=%s&scid=%s&number=%d&token=%s&channel=%s";
        
        String uri= String.format(uri1, ApiConstants.baseUrl,UploadConfig.getSource(),UploadConfig.getAccessToken(),fileId,partNumber,UploadConfig.getToken(),UploadConfig.getChannel());
        
        HttpRequest httpRequest = HttpRequest.b(uri);
        
        PartUploadRequest partRequest = new PartUploadRequest(httpRequest, uri, "GET", time, null, "");
		return partRequest;
    }

    /**
     * Streams the file at filePath in one PUT to uploadUrl and returns the status code, status
     * message and ETag. Content-Length is the file size, so the body must be the whole file.
     */
    public UploadResult putFile(String uploadId, String uploadUrl,
            final String filePath, String mime) throws IOException {
        long beginTime = System.currentTimeMillis();
        URL url = new URL(uploadUrl);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        UploadResult result = new UploadResult(uploadUrl, "PUT", beginTime);
        // Headers and form params are staged on the shared fields, and resetFormParams clears them
        // right after applyTo, so nothing carries into the next request.
        requestHeaders.add("Content-Type", "");
        requestHeaders.add("Content-Length", FileUtils.getFileSize(filePath) + "");
        
        formParams.put("source", UploadConfig.getSource());
        formParams.put("access_token", UploadConfig.getAccessToken());
        
        formParams.put("token", UploadConfig.getToken());
        
        formParams.put("uploadId", uploadId);
        result.buildQueryString(formParams);
        conn.setConnectTimeout(10 * 1000);
        conn.setReadTimeout(10 * 1000);
        conn.setDoInput(true);
        conn.setDoOutput(true);
        conn.setRequestMethod("PUT");
        requestHeaders.applyTo(conn);
        // Reset must come after applyTo has copied the headers onto the connection; calling it
        // earlier would send no staged headers.
        resetFormParams();
        try {
        OutputStream os = conn.getOutputStream();
        byte[] buffer = new byte[1024];
        InputStream ins = null;
        try {
            ins = new FileInputStream(filePath);
            int num = 0;
            while (true) {
                num = ins.read(buffer);
                if (num == -1) {
                    break;
                }
                // An interrupt stops the writing, but the stream is still closed and the response
                // is still read, so the server gets fewer bytes than Content-Length.
                if (!Thread.currentThread().isInterrupted()) {
                    os.write(buffer, 0, num);
                } else {
                    break;
                }
            }
            os.flush();
            os.close();
        } catch (Exception e) {
            throw e;
        } finally {
            if (ins != null) {
                try {
                    ins.close();
                } catch (IOException e1) {
                }
            }
        }
        result.httpCode = conn.getResponseCode();
        result.httpBody = conn.getResponseMessage();
        result.etag = conn.getHeaderField("ETag");
        // On any status other than 200, the body is read from the error stream, or from the input
        // stream when there is none, and appended to the status message. Failures while reading it
        // are only logged.
        if (result.httpCode != HttpURLConnection.HTTP_OK) {
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new InputStreamReader(conn.getErrorStream() != null ? conn.getErrorStream() : conn.getInputStream()));
                String line = null;
                StringBuffer sb = new StringBuffer();
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                result.httpBody += sb.toString();
            } catch (Exception e) {
                Log.e("[miaopai]yixias3", "putUploadPart...",  e);
            } finally {
                try {
                    if (reader != null) {
                        reader.close();
                    }
                } catch (IOException e) {
					Log.e("[miaopai]yixias3", "putUploadPart...", e);
                }
            }
        }
        return result;
        } finally {
            conn.disconnect();
        }
    }
    
    /**
     * Sends one part. It opens the part's file, skips to its offset and writes at most partSize
     * bytes in 16 KB chunks to urlPrefix plus urlPath. It then returns status, message and ETag
     * the same way putFile does.
     */
    public com.yixia.upload.model.UploadResult uploadPart(PartUploadRequest partUploadRequest,
            UploadPart part, String filename, String filePath) throws IOException {
        long beginTime = System.currentTimeMillis();

        String uploadId = partUploadRequest.uploadId;
        String url1 = partUploadRequest.urlPrefix + partUploadRequest.urlPath;
        int partNumber = part.getPartNumber();
        String path = part.getFilePath();
        long skip = part.getOffset();
        // The size is cast to int, so a part must stay below 2 GB for Content-Length and the byte
        // count to be right.
        int partSize = (int) part.getSize();
        
        com.yixia.upload.model.UploadResult result = new com.yixia.upload.model.UploadResult(url1, "PUT", beginTime);
        
        HttpURLConnection conn = (HttpURLConnection) new URL(url1).openConnection();
        requestHeaders.add("Content-Type", "");
        requestHeaders.add("Content-Length", partSize + "");
        
        formParams.put("uploadId", uploadId);
        formParams.put("partNumber", partNumber + "");
        formParams.put("source", UploadConfig.getSource());
        formParams.put("access_token", UploadConfig.getAccessToken());
        
        formParams.put("token", UploadConfig.getToken());
        formParams.put("partSize", partSize + "");
        result.buildQueryString(formParams);
        conn.setConnectTimeout(10 * 1000);
        conn.setReadTimeout(10 * 1000);

        conn.setDoInput(true);
        conn.setDoOutput(true);
        conn.setRequestMethod("PUT");
        requestHeaders.applyTo(conn);
        resetFormParams();
        try {
        OutputStream os = conn.getOutputStream();
        

        byte[] buffer = new byte[16 * 1024];
        InputStream ins = null;
        try {
            ins = new FileInputStream(path);
            long fileSize = FileUtils.getFileSize(path);
            int num = 0;
            int alreadyRead = 0;
            // Positions the stream at the part's first byte inside the file.
            ins.skip(skip);
            while (true) {
            	num = ins.read(buffer);
                if (num == -1) {
                    break;
                }
                
                if (Thread.currentThread().isInterrupted()) {
                	break;
                }
                // The limit is checked after a read, so once the part is complete one extra buffer
                // is read and never written.
                if(alreadyRead>=partSize)// stop once the whole part has been sent
                {
                    break;
                }
                // Trims the last chunk to the end of the part. For partSize 40000 the writes are
                // 16384, 16384 and then min(16384, 7232) = 7232, after which alreadyRead equals
                // partSize and the next pass stops.
                num = Math.min(num, partSize - alreadyRead);
                os.write(buffer, 0, num);
                os.flush();
                long endTime = System.currentTimeMillis();
                
                alreadyRead += num;
                
                // Event 102 carries the average speed in bytes per millisecond since the call
                // began; for example, 32768 bytes after 64 ms gives 512. A zero elapsed time skips
                // the event to avoid dividing by zero.
                long elapsed = endTime - beginTime;
                if (elapsed > 0) {
                	notifyProgress(102, (long) (alreadyRead*1.0f/elapsed));
                }
                // Event 101 carries the whole-file percent, counting earlier parts through skip.
                // With skip 40000 and 7232 bytes sent of a 100000-byte file, it gives 47.
                if (fileSize > 0) {
                	notifyProgress(101, ((skip+alreadyRead) * 100 / fileSize));
                }
            }
            os.close();
        } catch (Exception e) {
        	 e.printStackTrace();
             throw e;
        } finally {
            if (ins != null) {
                try {
                	ins.close();
                } catch (IOException e1) {
                }
            }
        }
        
        result.httpCode = conn.getResponseCode();
        result.httpBody = conn.getResponseMessage();
        result.etag = conn.getHeaderField("ETag");
        Log.e("[miaopai]yixias3", " httpCode:" + result.httpCode + " httpBody:"
                + result.httpBody + " etag:" + result.etag);
        if (result.httpCode != HttpURLConnection.HTTP_OK) {
            BufferedReader reader = null;
            try {
            	reader = new BufferedReader(new InputStreamReader(conn.getErrorStream() != null ? conn.getErrorStream() : conn.getInputStream()));
                String line = null;
                StringBuffer sb = new StringBuffer();
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                result.httpBody += sb.toString();
            } catch (Exception e) {
            	e.printStackTrace();
                Log.e("[miaopai]yixias3", "putUploadPart...",  e);
            } finally {
                try {
                    if (reader != null) {
                    	reader.close();
                    }
                } catch (IOException e) {
					Log.e("[miaopai]yixias3", "putUploadPart...", e);
                }
            }
        }
        conn.getInputStream().close();
        return result;
        } finally {
            conn.disconnect();
        }
    }
    
    /**
     * Prepares the header store, empties the form params and records 204 as the status for DELETE.
     * The constructor calls it once.
     */
    public void init() {
        requestHeaders.init();
        resetFormParams();
        statusCodes.put("DELETE", HttpURLConnection.HTTP_NO_CONTENT);
    }

    /**
     * Replaces formParams with a new map rather than clearing it, and clears the headers. Both
     * sending methods call it after the headers are applied.
     */
    protected void resetFormParams() {
        formParams = new HashMap<String, String>();
        requestHeaders.clear();
    }

	/**
	 * Forwards an event id and value to the listener with both data arguments null. uploadPart
	 * uses 101 for percent and 102 for speed, and the listener's boolean result is ignored.
	 */
	public void notifyProgress(int pro_id, long val){
		if (listener != null) {
			listener.onProgress(pro_id, val, null, null);
		}
	}

	/**
	 * Logs the request's getErrorCode and getChunkSize values under the labels partNumber and
	 * partSize. A null request returns before anything after the first log line.
	 */
	public void beginUpload(PutObjectRequest request) {
        Log.e("[miaopai]", "[YixiaS3Client]beginUpload...");
		if (request == null) {
			return;
		}
		Log.e("[miaopai]", "[YixiaS3Client]beginUpload tryGetUploadId success!"
				+ " partNumber:" + request.getErrorCode()
				+ " partSize:" + request.getChunkSize());
		
	}
	
	public void onFinish() {
	}
	
    /**
     * Receives notifyProgress events. The first argument carries the event id, although it is
     * named total, and current carries the value.
     */
    public interface ProgressCallback {
        public boolean onProgress(int total, long current, Object data1, Object data2);
    }
    
	public interface ProgressListener {
		boolean onProgress(int total, long current);
	}
}
