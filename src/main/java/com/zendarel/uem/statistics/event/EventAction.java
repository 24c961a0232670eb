/*
 * Sends analytics events and app-level variables by reflection to EventAction_Performer, and when
 * that call fails queues the event for local storage instead. On failure onEvent flips isLoaded to
 * false, queues a prune of stored records, and passes the event through cacheEvent and
 * saveEventAction to EventStore via the ActionHandle queue. The next success flips it back and
 * queues a stop of that handle. Every exception is swallowed.
 */
package com.zendarel.uem.statistics.event;

import android.content.Context;
import android.text.TextUtils;

import com.zendarel.uem.crash.EventStore;
import com.zendarel.uem.crash.UploadSettings;
import com.zendarel.uem.statistics.event.pre.ActionHandle;
import com.zendarel.uem.statistics.event.pre.IDoAction;
import com.zendarel.uem.statistics.event.pre.bean.Action;
import com.zendarel.uem.statistics.event.pre.bean.ActionData;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class EventAction {
    /*加载类是否成功*/
    private static boolean isLoaded = true;
    
    /**
     * 将event事件缓存到本地
     */
    private static void cacheEvent(String eventName,Map params, Context context) {
        if (TextUtils.isEmpty(eventName)
                || null == context)	return;           
        
        int eventSwitch = UploadSettings.getEventUploadSwitch(context);
        int actionSwitch = UploadSettings.getControlUploadSwitch(context);
        // Both upload switches must read exactly 1, or the event is dropped without being stored.
        if (eventSwitch != 1 ||
                actionSwitch != 1) return;
        saveEventAction(eventName,params,context);                   
    }
    
    /**
     * Only builds the Action here; EventStore.saveRecord runs later, when the ActionHandle queue
     * executes the task.
     */
    private static void saveEventAction(String eventName,Map params, Context context) {
        final Action action = new Action("",eventName);
        if(params!=null&&params.size()>0){
            int count = 0;
            // Values are cast to String, so a non-String entry throws and, through onEvent's inner
            // catch, loses the event. At most 402 entries are copied: a 500-key map keeps the
            // first 402 in iteration order.
            for(Iterator iter = params.keySet().iterator();iter.hasNext();) {
                String key = (String)iter.next();
                count++;
                action.addActionData(new ActionData(key,(String)params.get(key)));
                if(count>=402)break;
            }
        }
            
        ActionHandle handle = ActionHandle.getHandle(); 
        handle.addAction(new IDoAction(context) {
            @Override
            public void doAction() {           
                EventStore.getInstance(mContext).saveRecord(action.toJson(), mContext);
            }
        });
    }
    
    public static void onEvent(String eventName, Context context){
        onEvent(eventName,(Map)null,context);
    }
    
    public static void onEvent(String eventName, Context context,String amberKey,String amberChannel) {    	
    	onEvent(eventName,(Map)null,context,amberKey,amberChannel);
    }
    
    public static void onEvent(String eventName,Map params, Context context) {
        try {    
            Class cls = Class.forName("com.zendarel.uem.statistics.event.EventAction_Performer");          
            Method m = cls.getMethod("onEvent", new Class[]{String.class,Map.class,Context.class});           
            m.invoke(null, new Object[]{eventName,params,context});            
            // Only the first success after a failure queues the stop, since isLoaded is reset at
            // once.
            if(isLoaded == false) {
                isLoaded = true;
                ActionHandle handle = ActionHandle.getHandle(); 
                handle.addAction(new IDoAction(context.getApplicationContext()) {
                    @Override
                    public void doAction() {
                        ActionHandle.getHandle().stop();
                    }
                });
            }
        }catch(Exception e) {
            try {
                // Queued only on entering the failed state, not on repeated failures; 60001 stored
                // type-404 records are all deleted, while 60000 are kept.
                if(isLoaded == true) {
                    ActionHandle handle = ActionHandle.getHandle(); 
                    handle.addAction(new IDoAction(context.getApplicationContext()) {
                        @Override
                        public void doAction() {
                            int count =EventStore.getInstance(mContext).countByType(404);
                            if(count>60000)
                                EventStore.getInstance(mContext).deleteByType(404);
                        }
                    });                
                }
                        
                isLoaded = false;
                // A null context throws at getApplicationContext and the inner catch swallows it,
                // so the event is dropped.
                cacheEvent(eventName,params,context.getApplicationContext());
            }catch(Exception ex) {
            }
        }
    }
    
    /**
     * Puts amberkey and amberchannel into the caller's own map; if put throws, as on an
     * unmodifiable map, the event is silently never sent.
     */
    public static void onEvent(String eventName,Map params, Context context,String amberKey,String amberChannel) {
    	try{
    		if(params ==null) {
    			params = new HashMap();
    		}
    		params.put("amberkey", amberKey);
    		params.put("amberchannel",amberChannel);
    		onEvent(eventName,params,context);
    	}catch(Exception e){
    		
    	}
    }
    
    /**
     * 
     * Description: 设置全局的操作和页面参数
     */
    public static void setAppLevelVariable(Map map,Context context) {
        try {
	        // Null or empty maps skip the call; any reflection failure means the variables are
	        // simply not set.
	        if(map != null&&map.size()>0){
	            Class cls = Class.forName("com.zendarel.uem.statistics.event.EventAction_Performer");             
	            Method m = cls.getMethod("setAppLevelVariable", new Class[]{Map.class,Context.class});
	            m.invoke(null, new Object[]{map,context});  
	        }        
        }catch(Exception e){
        	
        }
        
    }
    
    /**
     * 
     * Description: 设置全局的操作和页面参数
     */
    public static void setAppLevelVariable(Map map,Context context,String amberKey,String amberChannel) {
    	try {
	        if(map != null&&map.size()>0){
	            Class cls = Class.forName("com.zendarel.uem.statistics.event.EventAction_Performer");             
	            // Needs the four-parameter performer overload; without it the lookup fails and
	            // nothing happens.
	            Method m = cls.getMethod("setAppLevelVariable", new Class[]{Map.class,Context.class,String.class,String.class});
	            m.invoke(null, new Object[]{map,context,amberKey,amberChannel});  
	        }      
    	}catch(Exception e){
    		
    	}
    }
}
