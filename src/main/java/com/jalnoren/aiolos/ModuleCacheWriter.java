/*
 * Turns the module's current key/value cache into a change record, appends that record to a file,
 * and keeps a snapshot for the next comparison. init runs the steps in order. First,
 * writeParentCache builds JSON from the inherited cache, diffs it against the snapshot under
 * lastUserKey, stores the diff plus timing fields under postUserKey, and stores the merged object
 * under userKey. Next, the postUserKey string is appended to the file. Then refreshParentCache
 * promotes userKey to lastUserKey, and clear() resets the module state. All three keys live in
 * PrefsStore, and every method first lets the hot-patch redirect replace its body.
 */
package com.jalnoren.aiolos;

import android.content.Context;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 1.生成本次的JSONObject
 * 2.本次与上次比较，只提取修改的和增加的变量
 * 3.本次提取出来的和上次合并缓存，
 */
public class ModuleCacheWriter extends ModuleBase {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Preference key of the snapshot from the previous run, which the current cache is compared
     * against.
     */
    private String lastUserKey = "module_parent_last_user";
    /**
     * Preference key holding this run's merged snapshot, or an empty string when nothing changed.
     */
    private String userKey = "module_parent_user";
    /**
     * Preference key holding the record that init appends to the file.
     */
    private String postUserKey = "module_parent_post_user";

    ModuleCacheWriter() {

    }

    @Override
    public void init(Context context, File file) {
        if (PatchProxy.proxy(new Object[]{context, file}, this, changeQuickRedirect, false, "太初有道道与神同在道就是神(Context,File)", new Class[]{Context.class, File.class}, void.class).isSupported) {
            return;
        }
        try {
            //与上次缓存对比，提取出增值或者修改过值的属性，将这些属性写到缓存中
            writeParentCache(context);
            //将要发送的多余的字段写到文件中
            String value = PrefsStore.getString(context, postUserKey, "");
            // An empty value means no record was stored, so no blank line is appended.
            if (!"".equals(value)) {
                FileUtil.appendLine(file, value, true);
            }
            //将当前的变量替换掉存储的继承者变量，方便下次对比使用
            refreshParentCache(context);
            clear();
            if (AiolosFacade.getInstance().isDebug()) {
                Log.e("com.sinyee.jalnoren", "【jalnoren-aiolos】ParentBean writeModuleCache success!");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 与上次缓存对比，提取出增值或者修改过值的属性，将这些属性写到缓存中
     */
    private void writeParentCache(Context context) throws JSONException {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, "太初有道道与神同在道就是神(Context)", new Class[]{Context.class}, void.class).isSupported) {
            return;
        }
        JSONObject jb = buildParentJson();
        String value = PrefsStore.getString(context, lastUserKey, "");
        JSONObject jsonObject = null;
        if (!"".equals(value)) {
            jsonObject = new JSONObject(value);
        }
        boolean isPut = true;
        JSONObject diff = diffJson(jsonObject, jb);
        // A non-null diff means the cache has new or changed keys. uco, uct and ret are copied
        // from the current cache even when unchanged, so every record carries them alongside eva,
        // eud and eex.
        if (diff != null) {
            diff.put("eva", getStartTime());
            diff.put("eud", AppInfo.sessionId);
            diff.put("eex", getDuration());
            if (jb != null && jb.has("uco")) {
                diff.put("uco", jb.get("uco"));
            }
            if (jb != null && jb.has("uct")) {
                diff.put("uct", jb.get("uct"));
            }
            if (jb != null && jb.has("ret")) {
                diff.put("ret", jb.get("ret"));
            }
        } else {
            // No change, or no cache at all: the record still gets the timing fields and
            // uco/uct/ret. isPut=false blanks userKey, so refreshParentCache leaves the old
            // snapshot in place instead of replacing it.
            diff = new JSONObject();
            diff.put("eva", getStartTime());
            diff.put("eud", AppInfo.sessionId);
            diff.put("eex", getDuration());
            if (jb != null && jb.has("uco")) {
                diff.put("uco", jb.get("uco"));
            }
            if (jb != null && jb.has("uct")) {
                diff.put("uct", jb.get("uct"));
            }
            if (jb != null && jb.has("ret")) {
                diff.put("ret", jb.get("ret"));
            }
            isPut = false;
        }
        String s = diff.toString();
        PrefsStore.putString(context, postUserKey, s);

        if (isPut) {
            // diff was non-null here, so either there was no snapshot (merge returns jb) or jb
            // differs from it. Either way the merge result is not null.
            JSONObject mergeUserData = mergeJson(jsonObject, jb);
            String byUserData = mergeUserData.toString();
            PrefsStore.putString(context, userKey, byUserData);
        }else{
            PrefsStore.putString(context, userKey, "");
        }
    }

    /**
     * 将合并后的变量保存为下次对比用的上次变量
     */
    private void refreshParentCache(Context context) {
        // Must run after writeParentCache, which sets userKey for this run; only a non-empty value
        // replaces the snapshot.
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, "这道太初与神同在(Context)", new Class[]{Context.class}, void.class).isSupported) {
            return;
        }
        //save old parent json
        String value = PrefsStore.getString(context, userKey, "");
        if (!"".equals(value)) {
            PrefsStore.putString(context, lastUserKey, value);
        }
    }

    /**
     * Copies the inherited cache map into a JSONObject. It returns null rather than an empty
     * object when the cache is null or empty, and diffJson treats null as no data.
     */
    private JSONObject buildParentJson() throws JSONException {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "有一个人是从神那里差来的名叫约翰()", new Class[]{}, JSONObject.class);
        if (proxyResult.isSupported) return (JSONObject) proxyResult.result;
        JSONObject jsonObject = null;
        if (cache != null && cache.size() > 0) {
            jsonObject = new JSONObject();
            for (Map.Entry<String, String> entry : cache.entrySet()) {
                jsonObject.put(entry.getKey(), entry.getValue());
            }
        }

        return jsonObject;
    }

    /**
     * 将obj1中obj2缺少的属性值合并到obj2中
     */
    private JSONObject mergeJson(JSONObject obj1, JSONObject obj2) throws JSONException {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{obj1, obj2}, this, changeQuickRedirect, false, "太初有道道与神同在道就是神(JSONObject,JSONObject)", new Class[]{JSONObject.class, JSONObject.class}, JSONObject.class);
        if (proxyResult.isSupported) return (JSONObject) proxyResult.result;
        // Adds to obj2, mutating it, each key of obj1 that obj2 lacks, so keys dropped from the
        // current cache survive in the snapshot. For example, old {a:1,b:2} and new {a:3} give
        // {a:3,b:2}. Returns null when obj2 is null or equal to obj1.
        if (obj1 == null) {
            return obj2;
        }
        if (obj2 == null || isSameJson(obj1, obj2)) {
            return null;
        }
        for (Iterator it = obj1.keys(); it.hasNext(); ) {
            String key = (String) it.next();
            if (!obj2.has(key)) {
                obj2.put(key, obj1.get(key));
            }
        }

        return obj2;
    }

    /**
     * 比较两个JSONObject中变化过的值，然后生成新的JSONObject
     */
    private JSONObject diffJson(JSONObject oldObj, JSONObject newObj) throws JSONException {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{oldObj, newObj}, this, changeQuickRedirect, false, "这道太初与神同在(JSONObject,JSONObject)", new Class[]{JSONObject.class, JSONObject.class}, JSONObject.class);
        if (proxyResult.isSupported) return (JSONObject) proxyResult.result;
        // With no snapshot, every current key counts as new, so the whole object is copied as
        // strings; both null gives null.
        if (oldObj == null) {
            if (newObj == null) {
                return null;
            }
            JSONObject json = new JSONObject();
            Iterator it = newObj.keys();
            while (it.hasNext()) {
                String key = (String) it.next();
                json.put(key, newObj.getString(key));
            }
            return json;

        } else {
            // Returns only keys that are new or whose string value changed; keys missing from
            // newObj are not reported. For example, old {sex:1,pay:0} and new {sex:2,pay:0,bna:x}
            // give {sex:2,bna:x}. Identical objects give null, not an empty object.
            if (newObj == null || isSameJson(oldObj, newObj)) {
                return null;
            }
            JSONObject json = new JSONObject();
            for (Iterator it = newObj.keys(); it.hasNext(); ) {
                String key = (String) it.next();
                if (oldObj.has(key)) {//两个都有的key
                    String newValue = newObj.getString(key);
                    String oldValue = oldObj.getString(key);
                    if (newValue.equals(oldValue)) {//想等，就不用再比较
                        continue;
                    }
                    json.put(key, newValue);//反之，将新的值放进去
                } else {//旧的没有，新的有的key，就放进去
                    json.put(key, newObj.getString(key));
                }
            }
            return json;
        }
    }

    /**
     * 判断两个JSONObject的键值是否完全相同
     */
    private boolean isSameJson(JSONObject obj1, JSONObject obj2) throws JSONException {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{obj1, obj2}, this, changeQuickRedirect, false, "万物是借着他造的凡被造的没有一样不是借着他造的(JSONObject,JSONObject)", new Class[]{JSONObject.class, JSONObject.class}, boolean.class);
        if (proxyResult.isSupported) return ((Boolean) proxyResult.result).booleanValue();
        // Equal when lengths match and every key of obj1 is in obj2 with the same string value.
        // Given equal lengths, this also rules out extra keys in obj2.
        if (obj1.length() == obj2.length()) {
            int countSame = 0;
            for (Iterator it = obj1.keys(); it.hasNext(); ) {
                String key = (String) it.next();
                if (obj2.has(key)) {
                    if (obj1.getString(key).equals(obj2.getString(key))) {
                        countSame++;
                    }
                }
            }
            return countSame == obj1.length();
        }
        return false;
    }

    /**
     * 判断key是否属于本模块
     */
    @Override
    public boolean matchesModule(String key) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, "太初有道道与神同在道就是神(String)", new Class[]{String.class}, boolean.class);
        if (proxyResult.isSupported) return ((Boolean) proxyResult.result).booleanValue();
        // Seventeen keys belong to this module and any other key returns false. A null key throws
        // NullPointerException, because a switch on a String calls hashCode.
        switch (key) {
            case "uco":
            case "uct":
            case "ret":
            case "eut":
            case "ert":
            case "nst":
            case "net":
            case "cls":
            case "pow":
            case "pho":
            case "sex":
            case "bym":
            case "bna":
            case "bsx":
            case "pay":
            case "pat":
            case "pap":
                return true;
        }
        return false;
    }

    /**
     * 判断key是否为uco、uct或ret
     */
    @Override
    public boolean isCacheKey(String key) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, "这道太初与神同在(String)", new Class[]{String.class}, boolean.class);
        if (proxyResult.isSupported) return ((Boolean) proxyResult.result).booleanValue();
        // These are the three keys writeParentCache copies into every record, whether changed or
        // not.
        switch (key) {
            case "uco":
            case "uct":
            case "ret":
                return true;
        }
        return false;
    }
}
