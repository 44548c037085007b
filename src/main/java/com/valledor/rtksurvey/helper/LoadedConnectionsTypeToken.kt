/*
 * Gson type token that keeps the Map<String, ConnectionInfo> generic type for deserialization.
 */
package com.valledor.rtksurvey.helper

import com.google.gson.reflect.TypeToken
import com.valledor.rtksurvey.helper.ClassicBluetoothHelper.ConnectionInfo

class LoadedConnectionsTypeToken : TypeToken<Map<String, ConnectionInfo>>()
