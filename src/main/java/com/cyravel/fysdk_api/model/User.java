/*
 * Holds the signed-in account's fields in one shared in-memory instance and mirrors them to the
 * private "USER_INFO" preferences file as a serialized JSON object. updateUserInfo copies known
 * keys from a JSON payload into the fields, then rebuilds a JSON object from them and hands it to
 * setUserInfo. clearLocalUserInfo blanks most fields and saves them the same way. getUserInfo
 * reads the saved string back independently of the fields, so the two agree only after a save.
 * Every preferences access goes through GlobalVarHelper's main activity, which must be set before
 * these methods run.
 */
package com.cyravel.fysdk_api.model;

import android.content.SharedPreferences;

import com.cyravel.fysdk_api.utils.GlobalVarHelper;
import com.cyravel.fysdk_api.utils.MethodHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class User implements Serializable {


    /**
     * Created lazily by sharedInstance; the implicit constructor is public, so other instances can
     * still exist.
     */
    private static User user;
    /**
     * The first call creates the instance, and later calls return that same object.
     */
    public static User sharedInstance(){
        if(user==null){
            user=new User();
        }
        return user;
    }

    /**
     * username,
     * password,
     * account,
     * token,
     * createdAt,
     * updatedAt,
     * nickname,
     * pid,
     * tel,
     * telZone,
     * email,
     * isBinding,
     * accountV
     */
    private String username;
    private String password;//登录帐号密码
    private String account;
    private String token;
    private String createdTime;
    private String updateTime;
    private String nickname;
    private String pid;
    private String tel;
    private String telZone;
    private String email;
    private String isBinding;
    /**
     * Set only through its setter or updateUserInfo; clearLocalUserInfo resets it and serverList
     * to null, so the next account does not inherit them.
     */
    private String accountV;

    public ArrayList<String> getServerList() {
        return serverList;
    }

    public void setServerList(ArrayList<String> serverList) {
        this.serverList = serverList;
    }

    /**
     * Filled from the "loginedSevers" array in updateUserInfo, each element turned into a string.
     */
    private ArrayList<String> serverList;

    public String getAccountV() {
        return accountV;
    }

    public void setAccountV(String accountV) {
        this.accountV = accountV;
    }

    /**
     * Blanks the fields and persists an object holding those empty values, so later getUserInfo
     * calls return blanks rather than the previous account.
     */
    public void clearLocalUserInfo(){
        JSONObject userObj=new JSONObject();

        try {
            username = "";
            password = "";//登录帐号密码
            account = "";
            token = "";
            createdTime = "";
            updateTime = "";
            nickname = "";
            pid = "";
            tel = "";
            telZone = "";
            email = "";
            isBinding = "";
            accountV = null;
            serverList = null;

            userObj.put("username", username);
            userObj.put("password", password);
            userObj.put("account", account);
            userObj.put("token", token);
            userObj.put("createdAt", createdTime);
            userObj.put("updatedAt", updateTime);
            userObj.put("nickname", nickname);
            userObj.put("pid", pid);
            userObj.put("tel", tel);
            userObj.put("telZone", telZone);
            userObj.put("email", email);
            userObj.put("isBinding", isBinding);
            // Writes a full replacement of the stored object; accountV and loginedSevers are not
            // put, so they vanish from the saved data.
            setUserInfo(userObj);
        }catch(JSONException e) {
            e.printStackTrace();

        }
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getTelZone() {
        return telZone;
    }

    public void setTelZone(String telZone) {
        this.telZone = telZone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getIsBinding() {
        return isBinding;
    }

    public void setIsBinding(String isBinding) {
        this.isBinding = isBinding;
    }

    /**
     * Reads the string under key "USER_INFO" from the preferences file of the same name, mode 0
     * being private, and returns whatever MethodHelper.deSerialize builds from it, including from
     * the default when nothing was saved.
     */
    public  JSONObject getUserInfo(){
        SharedPreferences sp=  GlobalVarHelper.getMainActivityObject().getBaseContext().getSharedPreferences("USER_INFO", 0);
        String userInfo = sp.getString("USER_INFO", "");
        return MethodHelper.deSerialize(userInfo);
    }
    /**
     * A null argument leaves stored data untouched; otherwise the whole saved value is replaced,
     * not merged, and commit writes synchronously before returning.
     */
    public  void setUserInfo(JSONObject  info){
        if(info!=null){
            String serializes= MethodHelper.serialize(info);
            SharedPreferences sp= GlobalVarHelper.getMainActivityObject().getBaseContext().getSharedPreferences("USER_INFO", 0);
            SharedPreferences.Editor et = sp.edit();
            et.putString("USER_INFO",serializes);
            et.commit();
        }
    }

    /**
     * Merges a payload into the fields, then saves a snapshot built only from fields, so
     * unrecognised keys are dropped. Example: on a fresh instance, {"token":"abc","x":1} sets
     * token to "abc", and the saved object holds only token, because JSONObject.put with a null
     * value removes the key.
     */
    public void updateUserInfo(JSONObject dataJson){
        if(dataJson!=null){
            // Keys are copied to a list first so the loop works on a fixed snapshot of the
            // payload's names.
            Iterator iterator= dataJson.keys();
            ArrayList<String> userAttrArray=new ArrayList<String>();
            while (iterator.hasNext()){
                userAttrArray.add((String) iterator.next());
            }
            JSONObject userObj=new JSONObject();

            for(int i=0;i<userAttrArray.size();i++){
                String valueStr="";
                String key=userAttrArray.get(i);
                // Always true, since the key came from dataJson; getString gives numbers, booleans
                // and arrays in string form, and valueStr stays empty if it throws.
                if(dataJson.has(key)){
                    try {
                        valueStr = dataJson.getString(key);
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                }

                if("username".equals(key)){
                    username =valueStr;
                }else if("password".equals(key)){
                    password =valueStr;//登录帐号密码
                }
                else if("account".equals(key)){
                    account =valueStr;
                }
                else if("token".equals(key)){
                    token =valueStr;
                }
                else if("createdAt".equals(key)){
                    createdTime =valueStr;
                }
                else if("updatedAt".equals(key)){
                    updateTime =valueStr;
                }
                else if("nickname".equals(key)){
                    nickname =valueStr;
                }
                else if("pid".equals(key)){
                    pid =valueStr;
                }
                else if("tel".equals(key)){
                    tel =valueStr;
                }
                else if("telZone".equals(key)){
                    telZone =valueStr;
                }
                else if("email".equals(key)){
                    email =valueStr;
                }
                else if("isBinding".equals(key)){
                    isBinding =valueStr;
                }
                else if("accountV".equals(key)){
                    accountV =valueStr;
                }
                else if("loginedSevers".equals(key)){
                    // The array arrives as its string form and is re-parsed; if parsing fails
                    // serverListJson stays null, the loop is skipped and serverList becomes empty.
                    JSONArray serverListJson=null;
                    try {
                        serverListJson=new JSONArray(valueStr);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    ArrayList<String> serverList1=new ArrayList<String>();
                    for(int n=0;serverListJson!=null&&n<serverListJson.length();n++){
                        String serverId=null;
                        try {
                            // Concatenation turns numeric ids into strings, e.g. 12 becomes "12";
                            // if get throws, null is added in its place.
                            serverId=""+serverListJson.get(n);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        serverList1.add(serverId);
                    }
                    // Replaces the list rather than appending, so servers from an earlier call are
                    // dropped.
                    this.serverList=serverList1;
                }

                // Runs once per key, rebuilding the same entries each pass; only the state after
                // the last key is saved, and an empty payload saves an empty object.
                try{
                    userObj.put("username", username);
                    // The password stays in memory only; the preferences file gets it blank.
                    userObj.put("password", "");
                    userObj.put("account", account);
                    userObj.put("token", token);
                    userObj.put("createdAt", createdTime);
                    userObj.put("updatedAt", updateTime);
                    userObj.put("nickname", nickname);
                    userObj.put("pid", pid);
                    userObj.put("tel", tel);
                    userObj.put("telZone", telZone);
                    userObj.put("email", email);
                    userObj.put("isBinding", isBinding);
                    userObj.put("accountV", accountV);
                    userObj.put("loginedSevers", serverList);
                }catch (JSONException e){
                    e.printStackTrace();
                }

            }
            // Overwrites the saved data with the rebuilt object, so fields still null in memory
            // are missing from storage too.
            setUserInfo(userObj);
        }
    }
}
