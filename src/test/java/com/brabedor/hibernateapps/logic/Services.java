package com.brabedor.hibernateapps.logic;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.accessibilityservice.IAccessibilityServiceConnection;
import android.view.accessibility.AccessibilityInteractionClient;

import com.brabedor.hibernateapps.logic.f.ActionManager;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;

/** The phone's part for the service tests: the accessibility service as the system connects it. */
public class Services {
    public static ActionManager actionManager(AppService service) {
        return service.actionController.hibernator;
    }

    /** Connects the app's accessibility service; with a system connection, it reports its info too. */
    public static AppAccessibilityService connectAccessibility(boolean withSystemConnection) {
        AppAccessibilityService service = Robolectric.buildService(AppAccessibilityService.class).create().get();
        if (withSystemConnection) {
            IAccessibilityServiceConnection connection = (IAccessibilityServiceConnection) Proxy.newProxyInstance(
                    Services.class.getClassLoader(), new Class<?>[]{IAccessibilityServiceConnection.class},
                    (proxy, method, args) -> method.getName().equals("getServiceInfo") ? new AccessibilityServiceInfo() : null);
            AccessibilityInteractionClient.addConnection(7, connection, false);
            ReflectionHelpers.setField(service, "mConnectionId", 7);
        }
        service.onServiceConnected();
        return service;
    }
}
