package org.apache.cordova.firebase;

import com.google.firebase.messaging.FirebaseMessagingService;

/** Stand-in for cordova-plugin-firebase's messaging service (not served): the base that MyFBMessageService extends. */
public class FirebasePluginMessagingService extends FirebaseMessagingService {
}
