/*
 * Opens a page for a route bus. navigate picks a Context from the source, checks AuthCenter, looks
 * the bus path up in LineCenter and then, by route type, either builds an Intent to the route
 * class or asks an IntentFactory instance for one. startIntent launches that Intent from the
 * activity, fragment or context. Each early stop reports its own negative code through
 * notifyFailure, and a launch reports through notifySuccess, both to RouteBusFactory's listener
 * and to the bus.
 */
package com.ralsavex.zzrouter.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.dortefen.ralsavex.log.core.ZLog;
import com.ralsavex.zzrouter.IntentFactory;
import com.ralsavex.zzrouter.vo.RouteBus;
import com.ralsavex.zzrouter.vo.TypedRoute;

public class JumpRouter {

    private static JumpRouter instance;
    public static JumpRouter getInstance(){
        if(instance == null){
            synchronized (JumpRouter.class){
                if(instance == null)
                    instance = new JumpRouter();
            }
        }
        return instance;
    }

    public void navigate(Object fromSource, RouteBus routeBus){
        if(routeBus == null){
            ZLog.verbose("[ZZRouter] RouteBus navigation FAILED due to null routeBus instance!");
            return;
        }

        // A fragment gives its host activity and an activity gives itself. Anything else, or a
        // detached fragment, falls back to the application context saved by RouteBusFactory.init,
        // which is null before init.
        Context context = fromSource instanceof Fragment? ((Fragment) fromSource).getActivity() :
                fromSource instanceof Activity? (Context) fromSource : null;
        if (context == null)
            context = RouteBusFactory.context;

        boolean hasGlobalAuth = AuthCenter.getInstance().isAllowed(routeBus);
        if(!hasGlobalAuth){
            notifyFailure(context, routeBus, -1);
            return;
        }

        TypedRoute route = LineCenter.findLine(routeBus);
        if(route == null){
            notifyFailure(context, routeBus, -2);
            return;
        }

        boolean isNavSuccess = false;
        // Stored before the switch, so the copy travels in the extras of the intents in both
        // branches.
        routeBus.putParcelable("key_route_bus_instance", routeBus.copy());
        switch (route.getType()){
            // Type 0 targets the route class directly; createIntent adds NEW_TASK only when the
            // chosen context is the stored application context.
            case 0:
                Intent intent = createIntent(context, route.getRouteClass(), routeBus.getParams());
                isNavSuccess = startIntent(fromSource, context,  intent, routeBus);
                break;
            // Type 1 needs a no-arg constructor; the instance gets injectParams and, if it is an
            // IntentFactory, builds the intent. A null context skips this branch with no callback
            // at all, as does any route type other than 0 or 1.
            case 1:
                if (context != null) {
                    try {
                        Object pageRoute = route.getRouteClass().newInstance();
                        RouteBusFactory.injectParams(pageRoute, routeBus.getParams());

                        Intent otherIntent = null;
                        if(pageRoute instanceof IntentFactory){
                            otherIntent = ((IntentFactory) pageRoute).createIntent(context, routeBus);
                        }

                        if (otherIntent != null) {
                            // Bus params are added after the factory built the intent, so extras
                            // of the same name set by the factory are overwritten.
                            if (otherIntent.getComponent() != null) {
                                otherIntent.putExtras(routeBus.getParams());
                                isNavSuccess = startIntent(fromSource, context, otherIntent, routeBus);
                            } else {
                                // 无目标组件时不跳转, 视为已处理
                                isNavSuccess = true;
                            }
                        } else {
                            notifyFailure(context, routeBus, -5);
                        }
                    } catch (Exception e) {
                        ZLog.warn( "[ZZRouter] TYPE_OTHER Navigation failed due to Exception: " + e.toString() + " routeBus: " + routeBus.toString());
                        notifyFailure(context, routeBus, -4);
                    }
                }
                break;
        }

        // When startIntent returns false, neither a success nor a failure callback fires.
        if(isNavSuccess)
            notifySuccess(context, routeBus);
    }

    /**
     * Returns true once an activity start is requested. Non-zero bus flags replace all intent
     * flags, including a NEW_TASK added by createIntent; the context branch adds it back.
     */
    private boolean startIntent(Object fromSource, Context context, Intent intent, RouteBus routeBus){
        if(intent == null)
            return false;

        if (routeBus.getIntentFlags() != 0)
            intent.setFlags(routeBus.getIntentFlags());

        // A request code above zero starts for result, so the result returns to this activity or
        // fragment; zero or less starts without one.
        if(fromSource instanceof Activity){
            if(routeBus.getRequestCode() > 0){
                ((Activity) fromSource).startActivityForResult(intent, routeBus.getRequestCode());
            }else {
                ((Activity) fromSource).startActivity(intent);
            }

            applyTransition((Activity)fromSource, routeBus.getEnterAnimation(), routeBus.getExitAnimation());
            return true;

        }else if(fromSource instanceof Fragment && ((Fragment) fromSource).getActivity() != null){
            if(routeBus.getRequestCode() > 0){
                ((Fragment) fromSource).startActivityForResult(intent, routeBus.getRequestCode());
            }else {
                ((Fragment) fromSource).startActivity(intent);
            }

            applyTransition(((Fragment) fromSource).getActivity(), routeBus.getEnterAnimation(), routeBus.getExitAnimation());
            return true;

        }else if(context != null) {
            // NEW_TASK is added whenever the context is not an activity.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            context.startActivity(intent);
            return true;
        }

        return false;
    }

    /**
     * Runs when at least one id is non-negative and passes both unchanged, so enter 5 with exit -1
     * calls overridePendingTransition(5, -1).
     */
    private void applyTransition(Activity activity, int enterAnimation, int exitAnimation){
        if(activity != null && (enterAnimation >= 0 || exitAnimation >= 0)){
            activity.overridePendingTransition(enterAnimation, exitAnimation);
        }
    }

    private Intent createIntent(Context context, Class target, Bundle params){
        Intent intent = new Intent(context, target);
        intent.putExtras(params);
        // Identity comparison with the stored application context; an activity context gets no
        // extra flag here.
        if(context == RouteBusFactory.context) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    private void notifySuccess(Context fromContext, RouteBus routeBus){
        if (RouteBusFactory.listener != null)
            RouteBusFactory.listener.startRoute(fromContext, routeBus);

        if (routeBus != null)
            routeBus.onSuccess();
    }

    private void notifyFailure(Context fromContext, RouteBus routeBus, int code){
        if(RouteBusFactory.listener != null)
            RouteBusFactory.listener.onRouted(fromContext, routeBus, code);

        if(RouteBusFactory.listener != null)
            RouteBusFactory.listener.onFailed(routeBus, code);

        if(routeBus != null)
            routeBus.onFailed(code);
    }

}
