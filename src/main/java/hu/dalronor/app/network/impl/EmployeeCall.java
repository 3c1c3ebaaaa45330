/*
 * Builds the employee account requests as RequestCreators: password change, registration check,
 * token, login, registration, profile update, marketing flag, password reset and social login.
 * Each one carries a processor that turns the HTTP code and body into a Boolean, a token string, a
 * User or a fixed "OK". The token-carrying calls read the access token and email from
 * AppSharedPref when they are built, so they pick up whatever login last stored. Login parsing
 * writes the user into AppSharedPref, rebuilds and saves the shared ApplicationModel from the
 * catalogs, and on first login pushes notification settings and saved jobs to the server. Profile
 * updates then read that same ApplicationModel back into their payload.
 */
package hu.dalronor.app.network.impl;

import android.text.TextUtils;
import android.util.Log;

import hu.dalronor.app.Application;
import hu.dalronor.app.R;
import hu.dalronor.app.data.model.ApplicationModel;
import hu.dalronor.app.data.model.RegistrationModel;
import hu.dalronor.app.data.storage.sharedpref.AppSharedPref;
import hu.dalronor.app.data.storage.sharedpref.SocialSharedPref;
import hu.dalronor.app.network.Constants;
import hu.dalronor.app.network.OnRequestCompleteListener;
import hu.dalronor.app.network.RemoteCall;
import hu.dalronor.app.network.RequestCreator;
import hu.dalronor.app.network.ResponseProcessor;
import hu.dalronor.app.network.TrackerManager;
import hu.dalronor.app.network.entity.Accentuated;
import hu.dalronor.app.network.entity.Advertisement;
import hu.dalronor.app.network.entity.NotificationItem;
import hu.dalronor.app.network.entity.ParameterCity;
import hu.dalronor.app.network.entity.ParameterExperience;
import hu.dalronor.app.network.entity.ParameterLang;
import hu.dalronor.app.network.entity.ParameterQualification;
import hu.dalronor.app.network.entity.ParameterSector;
import hu.dalronor.app.network.entity.ParametersApplication;
import hu.dalronor.app.network.entity.ParametersRegistration;
import hu.dalronor.app.network.entity.User;
import hu.dalronor.app.util.NetworkUtil;
import hu.dalronor.app.util.StringUtil;

import java.io.Serializable;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EmployeeCall extends RemoteCall {
	
	/*********************** requests ***********************/
	public static RequestCreator newChangepasswordRequest(String actual_password,String password, String verify_password) {
        // Token and email are read from AppSharedPref now, not when the request runs. The
        // processor ignores the body and reports true only for HTTP 200.
        return newRequest(new EmployeeCall(), Constants.EMPLOYEE_CHANGEPASSWORD)
                .addParameter("token",AppSharedPref.getInstance().getUserAccessToken())
                .addParameter("email", AppSharedPref.getInstance().getEmail())
                .setPayload(createChangePasswordPayload(actual_password , password, verify_password))
                .setProcessor(new ResponseProcessor() {
                    @Override
                    public Object processResponse(int httpCode, String entity) {
                        if (httpCode == HttpURLConnection.HTTP_OK) {
                            return true;
                        }
                        return false;
                    }
                });
    }
	
	public static RequestCreator newIsRegisteredRequest(String email) {
		return newRequest(new EmployeeCall(), Constants.EMPLOYEE_IS_REGISTERED)
			.addParameter("email", email)
			.setProcessor(new ResponseProcessor() {

				@Override
				public Object processResponse(int httpCode, String entity) {
					// A non-200 status, a body that is not a JSON object, or a missing
					// "is_registered" key all yield false. optBoolean also accepts the strings
					// "true" and "false".
					boolean result = false;
					
					if (httpCode == HttpURLConnection.HTTP_OK) {
						try {
							JSONObject object = new JSONObject(entity);
							result = object.optBoolean("is_registered");
						} catch (JSONException e) {
							Log.e("", "", e);
							result = false;
						}
					}		
					
					return (Boolean)result;
				}
				
			});
	}
	
	public static RequestCreator newTokenRequest(String email, String password) {
		return newRequest(new EmployeeCall(), Constants.EMPLOYEE_TOKEN)
			.addParameter("email", email)
			.addParameter("password", password)
			.setProcessor(new ResponseProcessor() {

				@Override
				public Object processResponse(int httpCode, String entity) {
					// Returns null for a non-200 status or an unparsable body. A 200 reply without
					// a "token" key gives an empty string, because optString falls back to "", so
					// a failed call can surface as either null or "".
					String token = null;
					
					if (httpCode == HttpURLConnection.HTTP_OK) {
						try {
							JSONObject object = new JSONObject(entity);
							token = object.optString("token");
						} catch (JSONException e) {
							Log.e("", "", e);
						}
					}		
					
					return token;
				}
			});
	}
	
	/*
	 * Employee login
	 * @param firstLogin just after successful registration 
	 * */
	public static RequestCreator newLoginRequest(String token, String email, final boolean firstLogin) {
		// The login event goes to the tracker when the request is built, not when it completes, so
		// it is counted even if the request fails or is never executed.
		TrackerManager.getInstance().send(Application.getStaticString(R.string.user), 
						Application.getStaticString(R.string.login), null, 0L);
		
		
		return newRequest(new EmployeeCall(), Constants.EMPLOYEE)
			.addParameter("token", token)
			.addParameter("email", email)
			.setProcessor(new ResponseProcessor() {

				@Override
				public Object processResponse(int httpCode, String entity) {
					// The result is false for a non-200 status or an unparsable body, and the
					// parsed User otherwise. A caller must check its type before casting it.
					Object result = false;
					
					if (httpCode == HttpURLConnection.HTTP_OK) {
						JSONObject object = null;
						try {
							object = new JSONObject(entity);
						} catch (JSONException e) {
							Log.e("", "", e);
							object = null;
						}
						if (object == null) {
							result = false;
						} else {
							User user = new User();
							result = user;
							
							user.id = object.optInt("id");
							user.name = object.optString("name");
							// arrayToList returns an empty list for a missing array and accepts
							// ids sent as numbers or numeric strings, so these three lists are
							// never null.
							user.mainSectorIds = arrayToList(object.optJSONArray("main_sector"));
							user.sectorIds = arrayToList(object.optJSONArray("sector"));
							user.langIds = arrayToList(object.optJSONArray("lang"));
							user.qualId = object.optInt("qual_id");
							user.experienceId = object.optInt("experience_id");
							user.locationId = object.optInt("location_id");
							user.postalCode = object.optInt("postal_code");
							user.city = object.optString("city");
							
							try {
								// A distance sent as "25" parses to 25. A missing key gives "" and
								// a value such as "12.5" fails to parse; both failures are logged
								// and left to the fallback below.
								user.distance = Integer.valueOf(object.optString("distance"));
							} catch (Throwable e) {
								Log.e("EmployeCall", "login/distance", e);
							}
							
							// If the field is still 0, optInt retries with lenient coercion, so
							// the string "12.5" becomes 12. A genuinely missing distance stays 0.
							if (user.distance == 0) {
								user.distance = object.optInt("distance");
							}
							
							String currentlyWorking = object.optString("currently_working");
							// Only the exact text "1" counts as working. A JSON number 1 also
							// passes, since optString renders it as "1", but "true" gives false.
							if (currentlyWorking != null && currentlyWorking.equalsIgnoreCase("1")) {
								user.isWorkingCurrently = true;
							} else {
								user.isWorkingCurrently = false;
							}
							user.lastApplyText = object.optString("last_apply_text");
							user.phone = object.optString("phone");
							// An empty phone from the server is replaced by the last phone number
							// stored locally.
							if (TextUtils.isEmpty(user.phone)) {
								user.phone = AppSharedPref.getInstance().getLastPhoneNumber();
							}
							
							//bool value 1
							user.marketing = object.optString("marketing");
							// The marketing flag is stored as a boolean from the "1" text.
							// createPutModifyMarketingPayload writes it back in the same "1"/"0"
							// form.
							if (user.marketing != null && user.marketing.equalsIgnoreCase("1")) {
								AppSharedPref.getInstance().setMarketing(true);
							} else {
								AppSharedPref.getInstance().setMarketing(false);
							}
							// The user must be stored before the model rebuild below, because that
							// block reads the user back from AppSharedPref rather than using the
							// local variable.
							AppSharedPref.getInstance().setUser(user);
							
							String predictionId = object.optString("prediction_id");
							// A server-supplied prediction id is stored together with this user's
							// id and marked as confirmed. createRegistrationPayload sends the
							// stored id back when it is non-empty.
							if (!TextUtils.isEmpty(predictionId)) {
								AppSharedPref.getInstance().setPredictionUserId(user.id);
								AppSharedPref.getInstance().setPredictionId(predictionId);
								AppSharedPref.getInstance().setPredictionIdConfirmedForUser(true);
							}
							
							//duplicate data saving
							ApplicationModel model = Application.getApplicationModel();
				            // Each stored id is matched to a catalog entry by comparing its
				            // decimal text case-insensitively, e.g. qualId 3 matches the entry
				            // whose id is "3". Only the first match per id is kept, and ids
				            // missing from the catalog are dropped.
				            if (AppSharedPref.getInstance().getUser() != null) {
				            	model.name = AppSharedPref.getInstance().getUser().name;
	
				                // Each model list is cleared before it is refilled, so a repeated
				                // login replaces the entries instead of appending duplicates.
				                model.qualifications.clear();
				                for (ParameterQualification q: ParametersRegistration.getInstance().getParameterQualification()) {
				                    if (q.getId().equalsIgnoreCase(String.valueOf(AppSharedPref.getInstance().getUser().qualId)))  {
				                        model.qualifications.add(q);
				                        break;
				                    }
				                }
	
				                model.languages.clear();
				                for (Integer langId : AppSharedPref.getInstance().getUser().langIds) {
				                    for (ParameterLang l : ParametersRegistration.getInstance().getParameterLang()) {
				                        if (l.getId().equalsIgnoreCase(String.valueOf(langId)))  {
				                            model.languages.add(l);
				                            break;
				                        }
				                    }
				                }
	
				                model.mainSector.clear();
				                for (Integer mainSector: AppSharedPref.getInstance().getUser().sectorIds)   {
				                    for (ParameterSector s : ParametersRegistration.getInstance().getParameterSector()) {
				                        if (s.getId().equalsIgnoreCase(String.valueOf(mainSector))) {
				                            model.mainSector.add(s);
				                            break;
				                        }
				                    }
				                }
	
				                model.experiences.clear();
				                for (ParameterExperience e: ParametersRegistration.getInstance().getParameterExperience()) {
				                    if (e.getId().equalsIgnoreCase(String.valueOf(AppSharedPref.getInstance().getUser().experienceId))) {
				                        model.experiences.add(e);
				                        break;
				                    }
				                }
	
				                model.city.clear();
				                List<ParameterCity> cityList = new ArrayList<ParameterCity>();
				                cityList.addAll(ParametersApplication.getInstance().getParameterCity());
				                // The city is matched by name, not id: the stored name is
				                // normalized and compared with each catalog entry's normalized
				                // value, and the first hit is kept. The loop walks a copy of the
				                // catalog list.
				                String cityName = AppSharedPref.getInstance().getUser().city;
				                for (ParameterCity c : cityList) {
		                            if (StringUtil.isEquals(c.getCityNormValue(), StringUtil.getNormalized(cityName))) {
		                                model.city.add(c);
		                                break;
		                            }
				                }
	
				                model.isWorkingCurrently = AppSharedPref.getInstance().getUser().isWorkingCurrently;
				                // model.distance gets the value chosen above by the string parse
				                // and its optInt fallback.
				                model.distance = user.distance;
			              }
				            
			              // The model is written to file even when no stored user was found and
			              // the rebuild was skipped.
			              Application.saveApplicationModelToFile(model);
						
						//after registration when notifications are toggled save their state to the server 
						   if(firstLogin) {
							   // Only on the first login after registration: this fetches the
							   // notification settings for the device's GCM token. Each item still
							   // carrying user id 0 is assigned to the new user and sent back in
							   // its own modify request.
							   NotificationCall.newGetRequest(AppSharedPref.getInstance().getGCMToken())
							   .setOnRequestCompleteListener(new OnRequestCompleteListener() {
								
								@SuppressWarnings("unchecked")
								@Override
								public void onRequestComplete(int httpCode, Object entity) {
									if (httpCode == HttpURLConnection.HTTP_OK) {
										List<NotificationItem> items = (List<NotificationItem>)entity;
										for (NotificationItem item : items) {
											if (item.getUserId() == 0) {
												item.setUserId(user.id);
												NotificationCall.newModifyRequest(item).build().put();
											}
										}
								    }
									
								}
							}).build().get();
							   
							   //After registration add saved jobs on server, 
							   for (int i = 0; i < Application.getSavedJobsModel().size(); i++) {
									// A locally saved job is either an Accentuated or, otherwise,
									// treated as an Advertisement. Its string id is converted to
									// an int for the save request, and one save is posted per job.
									Serializable object1 = Application.getSavedJobsModel().get(i);
									String s = null;
									if (object1 instanceof Accentuated) {
										s = ((Accentuated)object1).getId();
									} else {
										s = ((Advertisement)object1).getId();
									}
									AdvertisementCall.newSaveRequest(Integer.valueOf(s)).build().post();
								}
						   }
					    }
					} else {
						result = false;
					}					
					
					return result;
				}
			});
	}
	
	public static RequestCreator newUserRequest(RegistrationModel registration) {
		// As with login, the registration event is tracked when the request is built. The
		// processor reports true only for HTTP 200.
		TrackerManager.getInstance().send(Application.getStaticString(R.string.user), 
					Application.getStaticString(R.string.registration), null, 0L);
		
		return newRequest(new EmployeeCall(), Constants.EMPLOYEE)
			.setPayload(createRegistrationPayload(registration))
			.setProcessor(new ResponseProcessor() {

				@Override
				public Object processResponse(int httpCode, String entity) {	
					if (httpCode == HttpURLConnection.HTTP_OK) {
						return true;
					}
					return false;
				}
			});
	}
	
	public static RequestCreator newPutRequest() {
		// The profile payload is built from the current ApplicationModel when this request is
		// created. The processor returns true whatever the status or body.
		return newRequest(new EmployeeCall(), Constants.EMPLOYEE)
				.addParameter("token", AppSharedPref.getInstance().getUserAccessToken())
				.addParameter("email", AppSharedPref.getInstance().getEmail())
				.setPayload(createPutPayload())
				.setProcessor(new ResponseProcessor() {

				@Override
				public Object processResponse(int httpCode, String entity) {					
					return (Boolean)true;
				}
			});
	}
	
	public static RequestCreator newPutModifyMarketingRequest() {
		// The payload holds only the marketing flag as read from AppSharedPref at build time. As
		// with the profile update, the result is true for any response.
		return newRequest(new EmployeeCall(), Constants.EMPLOYEE_MODIFY_MARKETING)
				.addParameter("token", AppSharedPref.getInstance().getUserAccessToken())
				.addParameter("email", AppSharedPref.getInstance().getEmail())
				.setPayload(createPutModifyMarketingPayload())
				.setProcessor(new ResponseProcessor() {

				@Override
				public Object processResponse(int httpCode, String entity) {					
					return (Boolean)true;
				}
			});
	}
	
	/*********************** request payload/response process methods ***********************/
	private static Object createChangePasswordPayload(String actual_password,String password, String verify_password) {
        JSONObject object = new JSONObject();
		try {
            object.put("actual_password", actual_password);
			object.put("password", password);
            object.put("verify_password", verify_password);
		} catch (JSONException e) {
			Log.e("","",e);
		}
        return object;
	}
	
	private static Object createPutPayload() {
		JSONObject object = new JSONObject();
		
		try {
			// Reads the same ApplicationModel that login fills, so these keys mirror the ones
			// parsed there. Only the first city is sent, and its location fields are left out
			// entirely when the city list is empty.
			ApplicationModel model = Application.getApplicationModel();
			object.put("name", model.name);
			object.put("main_sector", NetworkUtil.toIdArrayMainSector(model.mainSector));
			
			object.put("sector", NetworkUtil.toIdArray(model.mainSector));
			object.put("lang", NetworkUtil.toIdArray(model.languages));
			object.put("qual_id", NetworkUtil.toId(model.qualifications));
			object.put("experience_id", NetworkUtil.toId(model.experiences));
		
			if (model.city != null && !model.city.isEmpty()) {
				object.put("location_id", model.city.get(0).getMegye_id());
				object.put("postal_code", model.city.get(0).getPostal_code());
				object.put("city", model.city.get(0).getCity());
			}
			
			object.put("distance", model.distance);
			// Sent as 1 or 0; login reads the flag back as true only when the text is "1".
			object.put("currently_working", model.isWorkingCurrently ? 1 : 0);
		} catch (JSONException e) {
			Log.e("", "", e);
		}
		return object;
	}
	
	private static Object createPutModifyMarketingPayload() {
		JSONObject object = new JSONObject();
		
		try {
			// Sent as the string "1" or "0", the same text form that login parses for this flag.
			object.put("marketing", AppSharedPref.getInstance().isMarketing() ? "1" : "0");
		} catch (JSONException e) {
			Log.e("", "", e);
		}
		
		return object;
	}
	
	private static Object createRegistrationPayload(RegistrationModel registration) {
		JSONObject object = new JSONObject();
		
		try {
			object.put("email", registration.email);
			object.put("password", registration.password);
			
			object.put("name", registration.name);
			object.put("qual_id", NetworkUtil.toId(registration.qualifications));
			object.put("lang", NetworkUtil.toIdArray(registration.languages));
			object.put("sector", NetworkUtil.toIdArray(registration.mainSector));
			object.put("experience_id", NetworkUtil.toId(registration.experiences));
			
			if (registration.cities != null && !registration.cities.isEmpty()) {
				object.put("location_id", registration.cities.get(0).getMegye_id());
				object.put("postal_code", registration.cities.get(0).getPostal_code());
				object.put("city", registration.cities.get(0).getCity());
			}
			
			object.put("distance",  registration.distance);		
			object.put("currently_working", registration.isWorkingCurrently ? 1 : 0);
		
			// At most one social identity is attached, chosen by a case-insensitive match on the
			// stored user type. Its token and id are added only when that token object exists, so
			// a matching type without a token sends neither field.
			String userType = AppSharedPref.getInstance().getUserType();
			if ("facebook".equalsIgnoreCase(userType)) {
				if (SocialSharedPref.getInstance().getFacebookAccessToken() != null) {
					object.put("facebook_token", SocialSharedPref.getInstance().getFacebookAccessToken().getToken());
					object.put("facebook_id", SocialSharedPref.getInstance().getFacebookId());
				}
			} else if ("linkedin".equalsIgnoreCase(userType)) {
				if (SocialSharedPref.getInstance().getLinkedInAccessToken() != null) {
					object.put("linkedin_token", SocialSharedPref.getInstance().getLinkedInAccessToken().getValue());
					object.put("linkedin_id", SocialSharedPref.getInstance().getLinkedInId());
				}
			} else if ("google+".equalsIgnoreCase(userType)) {
				if (SocialSharedPref.getInstance().getGooglePlusAccessToken() != null) {
					object.put("google_token", SocialSharedPref.getInstance().getGooglePlusAccessToken());
					object.put("google_id", SocialSharedPref.getInstance().getGooglePlusId());
				}
			}	
			
			// Forwards the prediction id that an earlier login may have stored. An empty id is
			// omitted.
			String predictionId = AppSharedPref.getInstance().getPredictionId();
			if (!TextUtils.isEmpty(predictionId)) {
				object.put("prediction_id", predictionId);
			}
		} catch(JSONException e) {
			Log.e("", "", e);
		}
		return object;
	}
	
	//forgotten password step1
	public static RequestCreator newNewpasswordRequest(String email) {
        // The processor returns "OK" for any status and body, so the caller learns only that the
        // call finished.
        return newRequest(new EmployeeCall(), Constants.EMPLOYEE_NEWPASSWORD)
                .addParameter("email", email)
                .setProcessor(new ResponseProcessor() {
                    @Override
                    public Object processResponse(int httpCode, String entity) {
                        return "OK";
                    }
                });
    }
	
	//forgotten password step2
    public static RequestCreator newNewpasswordRequest(String hash, String password) {
        // Same endpoint as step 1, but it sends the hash and the new password as a payload instead
        // of an email parameter. The result is again "OK" regardless of the response.
        return newRequest(new EmployeeCall(), Constants.EMPLOYEE_NEWPASSWORD)
                .setPayload(createNewpasswordPayload(hash, password))
                .setProcessor(new ResponseProcessor() {
                    @Override
                    public Object processResponse(int httpCode, String entity) {
                        return "OK";
                    }
                });
    }

    private static Object createNewpasswordPayload(String hash, String password) {
        JSONObject object = new JSONObject();
        try {
            object.put("hash", hash);
            object.put("password", password);
        } catch (JSONException e) {
            Log.e("", "", e);
        }
        return object;
    }


    public static RequestCreator newSocialLoginRequest(String token, String type) {
        return newRequest(new EmployeeCall(), Constants.EMPLOYEE_SOCIAL_LOGIN)
            .addParameter("token", token)
            .addParameter("social_media_type", type)
            .setProcessor(new ResponseProcessor() {

                @Override
                public Object processResponse(int httpCode, String entity) {
                    // Parsed like the token request: null for a non-200 status or a bad body, and
                    // "" when the "token" key is missing.
                    String token = null;

                    if (httpCode == HttpURLConnection.HTTP_OK) {
                        try {
                            JSONObject object = new JSONObject(entity);
                            token = object.optString("token");
                        } catch (JSONException e) {
                            Log.e("", "", e);
                        }
                    }

                    return token;
                }
            });
    }
		

	/**
	 * Converts an id array to integers. Integer elements are copied directly and others are parsed
	 * from their text, so "7" gives 7.
	 */
	private static ArrayList<Integer> arrayToList(JSONArray array) {
		ArrayList<Integer> result = new ArrayList<Integer>();
		// A missing array gives size 0 and therefore an empty list rather than an exception.
		int size = array == null ? 0 : array.length();
		
		for (int i = 0; i < size; i++) {
			Object o = array.opt(i);
			// A JSON null element arrives as JSONObject.NULL, not null. Its text "null" fails to
			// parse, so it is logged and skipped like other bad entries.
			if (o != null) {
				if (o instanceof Integer) {
					result.add((Integer)o);
				} else {
					try {
						// Non-integer numbers are dropped as well: a Double 7.0 becomes "7.0",
						// which parseInt rejects, so the entry is logged and skipped.
						result.add(Integer.parseInt(o.toString()));
					} catch (NumberFormatException e) {			
						Log.e("", "", e);
					}					
				}
			}
		}
		
		return result;
	}
}
