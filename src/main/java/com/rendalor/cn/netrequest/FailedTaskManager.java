/*
 * Keeps a shared map of JSON network tasks so that they can be sent again later. The anonymous map
 * subclass turns a task into a JSON string of url, method and args, turns such a string back into
 * a ReSendTask, and names a directory under ConstServer.ROOT_PATH. addTask either stores a task
 * under the current time in milliseconds or, when a stored task has the same task key, removes
 * that one instead. resend hands every stored task to ProjTaskHandler and drops each entry only
 * once its response data arrives. All callers share one map through getInstance.
 */
package com.rendalor.cn.netrequest;

import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.utils.LocalHashMap;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;
import com.fensario.net.ordinal.ProjProtocolJSONTask;
import com.fensario.net.ordinal.ProjProtocolTask;
import com.fensario.net.projtask.ProjTaskHandler;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public class FailedTaskManager
{
    /**
     * Map subclass that also defines how a task is converted to and from a string, and which
     * directory the map reports through getFilePath.
     */
    private LocalHashMap<ProjProtocolJSONTask> mTaskMaps  = new LocalHashMap<ProjProtocolJSONTask>()
                                                          {

                                                              // Builds {"url":…,"method":…,"args":{…}} from the
                                                              // task. For example, url U, method "GET" and params
                                                              // {a=1} give
                                                              // {"url":"U","method":"GET","args":{"a":"1"}}. Any
                                                              // exception is printed and the result is null.
                                                              @Override
                                                              public String decode(ProjProtocolJSONTask obj)
                                                              {
                                                                  try
                                                                  {
                                                                      JSONObject json = new JSONObject();
                                                                      json.put("url", obj.getUrl());
                                                                      json.put("method", obj.getRequestMethod());

                                                                      JSONObject args = new JSONObject();

                                                                      HashMap<String, String> nameVaules = obj.getRequestNameParams();

                                                                      if (null != nameVaules)
                                                                      {
                                                                          for (Map.Entry<String, String> entry : nameVaules.entrySet())
                                                                          {
                                                                              args.put(entry.getKey(), entry.getValue());
                                                                          }

                                                                          // When the task has no name parameters, "args" is
                                                                          // left out entirely, and the ReSendTask constructor
                                                                          // accepts its absence.
                                                                          json.put("args", args);
                                                                      }

                                                                      return json.toString();
                                                                  } catch (Exception e)
                                                                  {
                                                                      e.printStackTrace();
                                                                      return null;
                                                                  }

                                                              }

                                                              // Parses a string written by the method above and
                                                              // rebuilds it as a ReSendTask. A missing "url" or
                                                              // "method" becomes an empty string through
                                                              // optString. Malformed JSON is printed and gives
                                                              // null.
                                                              @Override
                                                              public ProjProtocolJSONTask encode(String json)
                                                              {
                                                                  try
                                                                  {
                                                                      JSONObject jObject = new JSONObject(json);

                                                                      if (null != jObject)
                                                                      {
                                                                          String url = jObject.optString("url");
                                                                          String method = jObject.optString("method");
                                                                          JSONObject args = jObject.optJSONObject("args");
                                                                          // The rebuilt task has no listener here; resend
                                                                          // registers one before it submits the task.
                                                                          return new ReSendTask(null, url, args, method);
                                                                      }
                                                                  } catch (Exception e)
                                                                  {
                                                                      e.printStackTrace();
                                                                  }
                                                                  return null;
                                                              }

                                                              @Override
                                                              public String getFilePath()
                                                              {
                                                                  return ConstServer.ROOT_PATH + "/.pointtask/";
                                                              }

                                                          };

    /**
     * Holder class: the JVM creates the single instance when getInstance first touches this class,
     * and class initialisation runs only once even across threads.
     */
    static class Signleton
    {
        private static FailedTaskManager mInstance = new FailedTaskManager();
    }

    public static FailedTaskManager getInstance()
    {
        return Signleton.mInstance;
    }

    /**
     * Works as a toggle. If any stored task has the same task key, that stored entry is removed
     * and the new task is not stored. Otherwise the task is added. Calling it twice with tasks
     * that share a key therefore leaves neither one stored.
     */
    public void addTask(final ProjProtocolJSONTask task)
    {
        if (mTaskMaps.size() != 0)
        {
            String taskKey = task.getTaskKey();
            for (Map.Entry<String, ProjProtocolJSONTask> entry : mTaskMaps.entrySet())
            {
                String key = entry.getKey();
                ProjProtocolJSONTask ptask = mTaskMaps.get(key);
                if (ptask != null)
                {
                    String ptaskKey = ptask.getTaskKey();
                    // Returning right after the removal means iteration does not continue over the
                    // modified map.
                    if (ptaskKey.equals(taskKey))
                    {
                        mTaskMaps.remove(key);
                        return;
                    }
                }
            }
            // Both branches store the task under the current millisecond count as a decimal
            // string, e.g. 1234567890123 becomes key "1234567890123".
            mTaskMaps.put(System.currentTimeMillis() + "", task);
        } else
        {
            mTaskMaps.put(System.currentTimeMillis() + "", task);
        }
    }

    /**
     * @param key 任务标识
     * @param task 任务
     */
    public void addTaskWithKey(final String key, final ProjProtocolJSONTask task)
    {
        mTaskMaps.put(key, task);
    }

    /**
     * For each stored entry, attaches a listener tied to that entry's map key and then queues the
     * task with ProjTaskHandler.
     */
    public void resend()
    {
        for (Map.Entry<String, ProjProtocolJSONTask> entry : mTaskMaps.entrySet())
        {
            final String key = entry.getKey();

            ProjProtocolJSONTask task = mTaskMaps.get(key);
            if (task == null)
            {
                mTaskMaps.remove(key);
                break;
            }
            task.registerNetTaskListener(new ProjJSONNetTaskListener()
            {

                @Override
                public void onConnectionRecieveData(final ProjProtocolTask task, final String response, final long nContentLen)
                {
                    // The entry is removed only when response data arrives. onConnectionError just
                    // prints the exception, so a failed task stays stored for the next resend.
                    mTaskMaps.remove(key);
                }

                @Override
                public void onConnectionError(ProjProtocolTask task, final Exception e)
                {
                    e.printStackTrace();
                }

            });

            ProjTaskHandler.getInstance().addTask(task);
        }

    }

    /**
     * Rebuilds a request from the stored url, method and args. It overrides only the parameter map
     * and the HTTP method; everything else is inherited from BaseNetJsonTask.
     */
    class ReSendTask extends BaseNetJsonTask
    {
        private String                mMethods;

        /**
         * Filled in the order that args.keys() yields, which need not be the order of the original
         * request.
         */
        LinkedHashMap<String, String> linkPHashMap = new LinkedHashMap<String, String>();

        public ReSendTask(ProjJSONNetTaskListener listener, String url, JSONObject args, String method)
        {
            super(listener);
            this.mMethods = method;
            // Sets the inherited url field directly; the constructor takes no further URL
            // handling.
            this.mUrl = url;

            // tasks saved without parameters have no "args"
            if (args != null)
            {
                Iterator<String> iter = args.keys();

                while (iter.hasNext())
                {
                    String key = iter.next();
                    // optString turns non-string JSON values into their string form, so every
                    // value is stored as a String.
                    String value = args.optString(key);

                    linkPHashMap.put(key, value);
                }
            }
        }

        @Override
        public HashMap<String, String> getRequestNameParams()
        {
            // Returns the same map the constructor filled, not a copy.
            return linkPHashMap;
        }

        @Override
        public String getRequestMethod()
        {
            return mMethods;
        }

    }

}
