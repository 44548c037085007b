/*
 * Binds the views of the R.layout.activity_rtk_network_protocol layout to typed fields, so callers
 * can reach each widget without their own findViewById calls. The two inflate methods build the
 * view tree from that layout and hand its root to bind; bind can also be called directly on a tree
 * inflated elsewhere. bind looks up every required child by id in a fixed order and casts each to
 * its declared widget type. It then either passes them all to the constructor or throws a
 * NullPointerException naming the first id it could not find. The resulting object only holds
 * references, and getRoot and getRootView return the same RelativeLayout root.
 */
package com.valledor.rtksurvey.databinding;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import com.valledor.rtksurvey.R;

public final class ActivityRtkNetworkProtocolBinding implements ViewBinding {
   /**
    * Root of the inflated layout. bind casts it to RelativeLayout, so a layout whose top view is
    * another type fails with ClassCastException there. It is exposed through getRoot and
    * getRootView rather than as a public field.
    */
   @NonNull
   private final RelativeLayout rootView;

   /**
    * Every public field is final and set only by the constructor, so a binding keeps pointing at
    * the same view objects for its whole life. They are the views found under rootView by bind.
    */
   @NonNull
   public final Button btnSave;

   /**
    * The et* fields are EditText inputs. bind casts each looked-up view to EditText, so a view of
    * another type under one of these ids throws ClassCastException during binding.
    */
   @NonNull
   public final EditText etMqttHost;

   @NonNull
   public final EditText etMqttPassword;

   @NonNull
   public final EditText etMqttPort;

   @NonNull
   public final EditText etMqttPublishTopics;

   @NonNull
   public final EditText etMqttSubscribeTopics;

   @NonNull
   public final EditText etMqttUserName;

   @NonNull
   public final EditText etNtripHost;

   @NonNull
   public final EditText etNtripMountPoint;

   @NonNull
   public final EditText etNtripPassword;

   @NonNull
   public final EditText etNtripPort;

   @NonNull
   public final EditText etNtripUserName;

   /**
    * etRadioFrequency is an EditText, while spinnerRadioFrequency and tvRadioFrequency are
    * TextViews. All three are separate views bound from separate ids.
    */
   @NonNull
   public final EditText etRadioFrequency;

   /**
    * The ll* fields are cast to LinearLayout in bind. Any LinearLayout subclass under these ids
    * also binds, and any other view type fails the cast.
    */
   @NonNull
   public final LinearLayout llIceCorsMqtt;

   @NonNull
   public final LinearLayout llIceCorsNtrip;

   @NonNull
   public final LinearLayout llMqtt;

   @NonNull
   public final LinearLayout llNtrip;

   @NonNull
   public final LinearLayout llRadio;

   /**
    * The lookup in bind finds this view anywhere below the root, not only as a direct child of it.
    */
   @NonNull
   public final NestedScrollView nsvContent;

   /**
    * Declared as LinearLayout, not a Spinner widget, so callers get only LinearLayout methods
    * without a further cast. The same holds for spinnerNtripBaseStationSelection.
    */
   @NonNull
   public final LinearLayout spinnerMqttBaseStationSelection;

   /**
    * Declared as TextView, as are the four spinnerRadio* fields. This binding adds no selection
    * behaviour to any of them; it only exposes the view.
    */
   @NonNull
   public final TextView spinnerNetworkProtocol;

   @NonNull
   public final LinearLayout spinnerNtripBaseStationSelection;

   @NonNull
   public final TextView spinnerRadioAirRate;

   @NonNull
   public final TextView spinnerRadioFrequency;

   @NonNull
   public final TextView spinnerRadioNetworkId;

   @NonNull
   public final TextView spinnerRadioWorkMode;

   /**
    * The tv* fields are bound as TextView. Because bind only casts, a TextView subclass such as
    * EditText under one of these ids would still bind.
    */
   @NonNull
   public final TextView tvMqttBaseStationDistance;

   @NonNull
   public final TextView tvMqttBaseStationName;

   @NonNull
   public final TextView tvNtripBaseStationDistance;

   @NonNull
   public final TextView tvNtripBaseStationName;

   @NonNull
   public final TextView tvRadioAirRate;

   @NonNull
   public final TextView tvRadioFrequency;

   @NonNull
   public final TextView tvRadioNetworkId;

   @NonNull
   public final TextView tvRadioWorkMode;

   @NonNull
   public final TextView tvTitle;

   /**
    * Delegates to the three-argument form with a null parent and attachToParent false. The
    * returned root is therefore not inside any ViewGroup yet, and the caller must place it, for
    * example with Activity.setContentView(getRoot()).
    */
   @NonNull
   public static ActivityRtkNetworkProtocolBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, (ViewGroup)null, false);
   }

   /**
    * Inflates the layout and binds it. The parent, when given, only supplies layout parameters for
    * the root, unless attachToParent asks for the root to be added to it as well.
    */
   @NonNull
   public static ActivityRtkNetworkProtocolBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      // attachToRoot is always false here. With true, LayoutInflater would return the parent
      // instead of the layout root, and bind must receive the layout root. Passing parent still
      // lets the inflater build the root's LayoutParams from the layout file.
      View root = inflater.inflate(R.layout.activity_rtk_network_protocol, parent, false);
      // Precondition: attachToParent true needs a non-null parent. parent.addView is called
      // without a null check and would throw NullPointerException.
      if (attachToParent) {
         parent.addView(root);
      }

      // Binding happens after any addView, so a missing view throws only after the root has
      // already been attached to parent.
      return bind(root);
   }

   /**
    * Requires rootView to be the root of this layout, a RelativeLayout, with every id below
    * present. Each call returns a new binding, and nothing is cached on the view.
    */
   @NonNull
   public static ActivityRtkNetworkProtocolBinding bind(@NonNull View rootView) {
      // Id of the view looked up last; named in the exception if that view is missing.
      int id = R.id.btn_save;
      // ViewBindings.findChildViewById searches the root's descendants but skips the root itself.
      // It returns null rather than throwing when the id is absent.
      Button btnSave = (Button)androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.btn_save);
      // Each lookup is nested inside the previous one's null check. A found view moves one level
      // deeper; a null skips every inner block and falls out to the throw below, with id still
      // holding the failed id.
      if (btnSave != null) {
         // id is updated before each lookup, never after, so at the throw it always names the
         // lookup that returned null.
         id = R.id.et_mqtt_host;
         EditText etMqttHost = (EditText)androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.et_mqtt_host);
         if (etMqttHost != null) {
            id = R.id.et_mqtt_password;
            EditText etMqttPassword = (EditText)androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.et_mqtt_password);
            if (etMqttPassword != null) {
               id = R.id.et_mqtt_port;
               EditText etMqttPort = (EditText)androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.et_mqtt_port);
               if (etMqttPort != null) {
                  id = R.id.et_mqtt_publish_topics;
                  EditText etMqttPublishTopics = (EditText)androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.et_mqtt_publish_topics);
                  if (etMqttPublishTopics != null) {
                     id = R.id.et_mqtt_subscribe_topics;
                     EditText etMqttSubscribeTopics = (EditText)androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.et_mqtt_subscribe_topics);
                     if (etMqttSubscribeTopics != null) {
                        id = R.id.et_mqtt_user_name;
                        EditText etMqttUserName = (EditText)androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.et_mqtt_user_name);
                        if (etMqttUserName != null) {
                           id = R.id.et_ntrip_host;
                           EditText etNtripHost = (EditText)androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.et_ntrip_host);
                           // Lookups run in alphabetical order of id name. When several views are
                           // missing, only the first in this order appears in the message; for
                           // example, any missing MQTT id is reported before a missing NTRIP one.
                           if (etNtripHost != null) {
                              id = R.id.et_ntrip_mount_point;
                              EditText etNtripMountPoint = (EditText)androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.et_ntrip_mount_point);
                              if (etNtripMountPoint != null) {
                                 id = R.id.et_ntrip_password;
                                 EditText etNtripPassword = (EditText)androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.et_ntrip_password);
                                 if (etNtripPassword != null) {
                                    id = R.id.et_ntrip_port;
                                    EditText etNtripPort = (EditText)androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.et_ntrip_port);
                                    if (etNtripPort != null) {
                                       id = R.id.et_ntrip_user_name;
                                       EditText etNtripUserName = (EditText)androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.et_ntrip_user_name);
                                       if (etNtripUserName != null) {
                                          id = R.id.et_radio_frequency;
                                          EditText etRadioFrequency = (EditText)androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.et_radio_frequency);
                                          if (etRadioFrequency != null) {
                                             id = R.id.ll_ice_cors_mqtt;
                                             LinearLayout llIceCorsMqtt = (LinearLayout)androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.ll_ice_cors_mqtt);
                                             if (llIceCorsMqtt != null) {
                                                id = R.id.ll_ice_cors_ntrip;
                                                LinearLayout llIceCorsNtrip = (LinearLayout)androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.ll_ice_cors_ntrip);
                                                if (llIceCorsNtrip != null) {
                                                   id = R.id.ll_mqtt;
                                                   LinearLayout llMqtt = (LinearLayout)androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.ll_mqtt);
                                                   if (llMqtt != null) {
                                                      id = R.id.ll_ntrip;
                                                      LinearLayout llNtrip = (LinearLayout)androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.ll_ntrip);
                                                      if (llNtrip != null) {
                                                         id = R.id.ll_radio;
                                                         LinearLayout llRadio = (LinearLayout)androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.ll_radio);
                                                         if (llRadio != null) {
                                                            id = R.id.nsv_content;
                                                            NestedScrollView nsvContent = (NestedScrollView)androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.nsv_content);
                                                            if (nsvContent != null) {
                                                               id = R.id.spinner_mqtt_base_station_selection;
                                                               LinearLayout spinnerMqttBaseStationSelection = (LinearLayout)androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.spinner_mqtt_base_station_selection);
                                                               if (spinnerMqttBaseStationSelection != null) {
                                                                  id = R.id.spinner_network_protocol;
                                                                  // The cast only checks that the found view is a
                                                                  // TextView or a subclass of it. A view of another
                                                                  // type with this id throws ClassCastException, not
                                                                  // the NullPointerException used for missing ids.
                                                                  TextView spinnerNetworkProtocol = (TextView)androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.spinner_network_protocol);
                                                                  if (spinnerNetworkProtocol != null) {
                                                                     id = R.id.spinner_ntrip_base_station_selection;
                                                                     LinearLayout spinnerNtripBaseStationSelection = (LinearLayout)androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.spinner_ntrip_base_station_selection);
                                                                     if (spinnerNtripBaseStationSelection != null) {
                                                                        id = R.id.spinner_radio_air_rate;
                                                                        TextView spinnerRadioAirRate = (TextView)androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.spinner_radio_air_rate);
                                                                        if (spinnerRadioAirRate != null) {
                                                                           id = R.id.spinner_radio_frequency;
                                                                           TextView spinnerRadioFrequency = (TextView)androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.spinner_radio_frequency);
                                                                           if (spinnerRadioFrequency != null) {
                                                                              id = R.id.spinner_radio_network_id;
                                                                              TextView spinnerRadioNetworkId = (TextView)androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.spinner_radio_network_id);
                                                                              if (spinnerRadioNetworkId != null) {
                                                                                 id = R.id.spinner_radio_work_mode;
                                                                                 TextView spinnerRadioWorkMode = (TextView)androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.spinner_radio_work_mode);
                                                                                 if (spinnerRadioWorkMode != null) {
                                                                                    id = R.id.tv_mqtt_base_station_distance;
                                                                                    TextView tvMqttBaseStationDistance = (TextView)androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.tv_mqtt_base_station_distance);
                                                                                    if (tvMqttBaseStationDistance != null) {
                                                                                       id = R.id.tv_mqtt_base_station_name;
                                                                                       TextView tvMqttBaseStationName = (TextView)androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.tv_mqtt_base_station_name);
                                                                                       if (tvMqttBaseStationName != null) {
                                                                                          id = R.id.tv_ntrip_base_station_distance;
                                                                                          TextView tvNtripBaseStationDistance = (TextView)androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.tv_ntrip_base_station_distance);
                                                                                          if (tvNtripBaseStationDistance != null) {
                                                                                             id = R.id.tv_ntrip_base_station_name;
                                                                                             TextView tvNtripBaseStationName = (TextView)androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.tv_ntrip_base_station_name);
                                                                                             if (tvNtripBaseStationName != null) {
                                                                                                id = R.id.tv_radio_air_rate;
                                                                                                TextView tvRadioAirRate = (TextView)androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.tv_radio_air_rate);
                                                                                                if (tvRadioAirRate != null) {
                                                                                                   id = R.id.tv_radio_frequency;
                                                                                                   TextView tvRadioFrequency = (TextView)androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.tv_radio_frequency);
                                                                                                   if (tvRadioFrequency != null) {
                                                                                                      id = R.id.tv_radio_network_id;
                                                                                                      TextView tvRadioNetworkId = (TextView)androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.tv_radio_network_id);
                                                                                                      if (tvRadioNetworkId != null) {
                                                                                                         id = R.id.tv_radio_work_mode;
                                                                                                         TextView tvRadioWorkMode = (TextView)androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.tv_radio_work_mode);
                                                                                                         if (tvRadioWorkMode != null) {
                                                                                                            id = R.id.tv_title;
                                                                                                            TextView tvTitle = (TextView)androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.tv_title);
                                                                                                            // Worked example: if the layout had every view but
                                                                                                            // tv_title, all earlier checks pass. id is set to
                                                                                                            // R.id.tv_title on the previous line, this check
                                                                                                            // fails, and the message reads "Missing required
                                                                                                            // view with ID: " plus the resource name ending in
                                                                                                            // id/tv_title.
                                                                                                            if (tvTitle != null) {
                                                                                                               // Reached only when every lookup succeeded. rootView
                                                                                                               // is cast to RelativeLayout here, so that cast is
                                                                                                               // the last thing that can fail.
                                                                                                               return new ActivityRtkNetworkProtocolBinding((RelativeLayout)rootView, btnSave, etMqttHost, etMqttPassword, etMqttPort, etMqttPublishTopics, etMqttSubscribeTopics, etMqttUserName, etNtripHost, etNtripMountPoint, etNtripPassword, etNtripPort, etNtripUserName, etRadioFrequency, llIceCorsMqtt, llIceCorsNtrip, llMqtt, llNtrip, llRadio, nsvContent, spinnerMqttBaseStationSelection, spinnerNetworkProtocol, spinnerNtripBaseStationSelection, spinnerRadioAirRate, spinnerRadioFrequency, spinnerRadioNetworkId, spinnerRadioWorkMode, tvMqttBaseStationDistance, tvMqttBaseStationName, tvNtripBaseStationDistance, tvNtripBaseStationName, tvRadioAirRate, tvRadioFrequency, tvRadioNetworkId, tvRadioWorkMode, tvTitle);
                                                                                                            }
                                                                                                         }
                                                                                                      }
                                                                                                   }
                                                                                                }
                                                                                             }
                                                                                          }
                                                                                       }
                                                                                    }
                                                                                 }
                                                                              }
                                                                           }
                                                                        }
                                                                     }
                                                                  }
                                                               }
                                                            }
                                                         }
                                                      }
                                                   }
                                                }
                                             }
                                          }
                                       }
                                    }
                                 }
                              }
                           }
                        }
                     }
                  }
               }
            }
         }
      }

      // getResourceName turns the numeric id into its package:type/entry name so the message is
      // readable. It runs only on the failure path.
      String resourceName = rootView.getResources().getResourceName(id);
      // A missing view is reported as a NullPointerException rather than returned as null, so
      // callers of bind and inflate never receive a partly filled binding.
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }

   public ActivityRtkNetworkProtocolBinding(@NonNull RelativeLayout rootView, @NonNull Button btnSave, @NonNull EditText etMqttHost, @NonNull EditText etMqttPassword, @NonNull EditText etMqttPort, @NonNull EditText etMqttPublishTopics, @NonNull EditText etMqttSubscribeTopics, @NonNull EditText etMqttUserName, @NonNull EditText etNtripHost, @NonNull EditText etNtripMountPoint, @NonNull EditText etNtripPassword, @NonNull EditText etNtripPort, @NonNull EditText etNtripUserName, @NonNull EditText etRadioFrequency, @NonNull LinearLayout llIceCorsMqtt, @NonNull LinearLayout llIceCorsNtrip, @NonNull LinearLayout llMqtt, @NonNull LinearLayout llNtrip, @NonNull LinearLayout llRadio, @NonNull NestedScrollView nsvContent, @NonNull LinearLayout spinnerMqttBaseStationSelection, @NonNull TextView spinnerNetworkProtocol, @NonNull LinearLayout spinnerNtripBaseStationSelection, @NonNull TextView spinnerRadioAirRate, @NonNull TextView spinnerRadioFrequency, @NonNull TextView spinnerRadioNetworkId, @NonNull TextView spinnerRadioWorkMode, @NonNull TextView tvMqttBaseStationDistance, @NonNull TextView tvMqttBaseStationName, @NonNull TextView tvNtripBaseStationDistance, @NonNull TextView tvNtripBaseStationName, @NonNull TextView tvRadioAirRate, @NonNull TextView tvRadioFrequency, @NonNull TextView tvRadioNetworkId, @NonNull TextView tvRadioWorkMode, @NonNull TextView tvTitle) {
      this.rootView = rootView;
      this.btnSave = btnSave;
      this.etMqttHost = etMqttHost;
      this.etMqttPassword = etMqttPassword;
      this.etMqttPort = etMqttPort;
      this.etMqttPublishTopics = etMqttPublishTopics;
      this.etMqttSubscribeTopics = etMqttSubscribeTopics;
      this.etMqttUserName = etMqttUserName;
      this.etNtripHost = etNtripHost;
      this.etNtripMountPoint = etNtripMountPoint;
      this.etNtripPassword = etNtripPassword;
      this.etNtripPort = etNtripPort;
      this.etNtripUserName = etNtripUserName;
      this.etRadioFrequency = etRadioFrequency;
      this.llIceCorsMqtt = llIceCorsMqtt;
      this.llIceCorsNtrip = llIceCorsNtrip;
      this.llMqtt = llMqtt;
      this.llNtrip = llNtrip;
      this.llRadio = llRadio;
      this.nsvContent = nsvContent;
      this.spinnerMqttBaseStationSelection = spinnerMqttBaseStationSelection;
      this.spinnerNetworkProtocol = spinnerNetworkProtocol;
      this.spinnerNtripBaseStationSelection = spinnerNtripBaseStationSelection;
      this.spinnerRadioAirRate = spinnerRadioAirRate;
      this.spinnerRadioFrequency = spinnerRadioFrequency;
      this.spinnerRadioNetworkId = spinnerRadioNetworkId;
      this.spinnerRadioWorkMode = spinnerRadioWorkMode;
      this.tvMqttBaseStationDistance = tvMqttBaseStationDistance;
      this.tvMqttBaseStationName = tvMqttBaseStationName;
      this.tvNtripBaseStationDistance = tvNtripBaseStationDistance;
      this.tvNtripBaseStationName = tvNtripBaseStationName;
      this.tvRadioAirRate = tvRadioAirRate;
      this.tvRadioFrequency = tvRadioFrequency;
      this.tvRadioNetworkId = tvRadioNetworkId;
      this.tvRadioWorkMode = tvRadioWorkMode;
      this.tvTitle = tvTitle;
   }

   /**
    * Returns the same object as getRoot, but typed as RelativeLayout, so callers can use
    * RelativeLayout methods without casting.
    */
   @NonNull
   public final RelativeLayout getRootView() {
      return this.rootView;
   }

   /**
    * ViewBinding's contract method; it returns the root as a plain View.
    */
   @NonNull
   @Override
   public final View getRoot() {
      return this.rootView;
   }
}
