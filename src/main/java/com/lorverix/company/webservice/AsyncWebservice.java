/*
 * Wraps each server endpoint in a method that builds a list of form fields and passes it to one of
 * two background dispatchers. Each dispatcher starts a new thread and posts the fields through
 * getNetWork as a UTF-8 form body. It parses the reply text with Gson into the response class the
 * endpoint chose, then posts the outcome to the main looper so the caller's handler runs on the UI
 * thread. Network errors, non-200 replies and parse errors all reach the handler as an exception
 * callback with a null argument. The only shared state is the main-thread Handler, and uploadImg
 * builds its own multipart request instead of using the dispatchers.
 */
package com.lorverix.company.webservice;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.inject.Singleton;
import com.lorverix.company.entity.CarterClassResponse;
import com.lorverix.company.entity.ShapCartResponse;
import com.lorverix.company.response.AddCartResponse;
import com.lorverix.company.response.AddressResponse;
import com.lorverix.company.response.AdvertisingResponse;
import com.lorverix.company.response.BaseResponse;
import com.lorverix.company.response.CarterAddCommentResponse;
import com.lorverix.company.response.CarterCommentResponse;
import com.lorverix.company.response.CarterGoodItemResponse;
import com.lorverix.company.response.CarterGoodsOrderResponse;
import com.lorverix.company.response.CarterListResponse;
import com.lorverix.company.response.CarterOrderListResponse;
import com.lorverix.company.response.CaterDetleGoodResponse;
import com.lorverix.company.response.ChangeOrderNumResponse;
import com.lorverix.company.response.ClassEntityResponse;
import com.lorverix.company.response.CodeResponse;
import com.lorverix.company.response.CollectionResponse;
import com.lorverix.company.response.DetilRecommendGoods;
import com.lorverix.company.response.EcodeResponse;
import com.lorverix.company.response.EnterBetResponse;
import com.lorverix.company.response.GoodsDescResponse;
import com.lorverix.company.response.GoodsInfoListResponse;
import com.lorverix.company.response.GoodsRecommenderResponse;
import com.lorverix.company.response.GpsOrderResponse;
import com.lorverix.company.response.GpsResponse;
import com.lorverix.company.response.GroupInfoDetilResponse;
import com.lorverix.company.response.HistoryEntityResponse;
import com.lorverix.company.response.HomeNewsResponse;
import com.lorverix.company.response.IntegralAndLevelResponse;
import com.lorverix.company.response.JianyiResponse;
import com.lorverix.company.response.LogisticsResponse;
import com.lorverix.company.response.MY_ResouseResponse;
import com.lorverix.company.response.MsgResponse;
import com.lorverix.company.response.MyFriendResponse;
import com.lorverix.company.response.NewMainClassDataResponse;
import com.lorverix.company.response.OrderEntityResponse;
import com.lorverix.company.response.PaytoUserResponse;
import com.lorverix.company.response.QrshResponse;
import com.lorverix.company.response.ReadFlagResponse;
import com.lorverix.company.response.Response;
import com.lorverix.company.response.SetAddressDefultResponse;
import com.lorverix.company.response.SetGoodNumResponse;
import com.lorverix.company.response.StringResponse;
import com.lorverix.company.response.TempDataResponse;
import com.lorverix.company.response.ThreeHomeDataResponse;
import com.lorverix.company.response.UnReadNewsResponse;
import com.lorverix.company.response.UpHistoryEntityResponse;
import com.lorverix.company.response.UpdataInfoResponse;
import com.lorverix.company.response.UploadImgResponse;
import com.lorverix.company.response.UserGroupListResponse;
import com.lorverix.company.response.UserListInfoResponse;
import com.lorverix.company.response.UserRebateListResponse;
import com.lorverix.company.response.UserResponse;
import com.lorverix.company.response.UserScoreResponse;
import com.lorverix.company.response.WalletDetailResponse;
import com.lorverix.company.response.WithdrawalMoneyResponse;
import com.lorverix.company.response.WithdrawalResponse;
import com.lorverix.company.response.YingXianResponse;
import com.lorverix.company.response.moneyHistoryResponse;
import com.lorverix.company.response.zy_ShouyiMingxiResponse;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * 异步的方式访问webservice
 */
@Singleton
public class AsyncWebservice {
	/**
	 * Read once, when the class loads, from a system property with a built-in default. Every
	 * endpoint method except queryTemp prefixes its path with this value. Paths such as "menu.du"
	 * are joined by plain concatenation, so the value has to end with a slash.
	 */
	public static final String BASE_URL = System.getProperty("company.server", "http://203.0.113.89:9081/json/");
	/**
	 * Bound to the main looper when the object is built, so Runnables posted to it from worker
	 * threads run the handler callbacks on the UI thread. It is the one field the background
	 * requests share.
	 */
	private Handler mMainThreadHandler = new Handler(Looper.getMainLooper());

	/**
	 * 获取网络数据防止在主线程执行导致崩溃 URL 请求地址 items传递的参数列表
	 */
	private String getNetWork(String URL, List<BasicNameValuePair> items) {
		// Stays null unless a reply with status 200 is read in full, and both dispatchers treat
		// null as failure.
		String getStr = null;
		// Every request is a POST, including endpoints that send an empty list. With a null list
		// no entity is set and the body is empty.
		HttpPost httpRequest = new HttpPost(URL);
		if (items != null) {
			try {
				// 设置请求参数
				httpRequest.setEntity(new UrlEncodedFormEntity(items, HTTP.UTF_8));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				// Returning null here makes the dispatcher report failure before any connection is
				// opened.
				return getStr;
			}
		}

		try {
			// A new client is created for each call, so connections and cookies do not carry over
			// between requests. The two timeouts below apply to this client only.
			HttpClient client = new DefaultHttpClient();
			// 设置连接超时20s
			client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 20000);
			// 设置Socket超时20s
			client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 20000);
			// Blocks the current thread until a reply arrives or a timeout fires. In this class
			// getNetWork is only called from the worker threads that execBackground and
			// zexecBackground start.
			HttpResponse httpRespone = client.execute(httpRequest);
			// 判断是够请求成功
			if (httpRespone.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				HttpEntity entity = httpRequest.getEntity();
				System.out.println(entity);
				// Reads the whole reply body into one String. It uses the charset the reply
				// declares, or the library default when the reply declares none.
				getStr = EntityUtils.toString(httpRespone.getEntity());
			}
		} catch (Exception e) {
			// Timeouts, I/O errors and protocol errors are printed and swallowed here. The caller
			// then gets the same null it gets for a non-200 status.
			System.out.println(e);
		}
		return getStr;
	}

	/**
	 * Runs one request on a fresh thread and reports to a ResponseHandler on the main thread. The
	 * parsed object is cast to Response<?>, so cls must be a Response subtype; otherwise the
	 * ClassCastException lands in the catch and the failure callback runs. Callbacks are skipped
	 * when handler is null, and the handler never receives the real exception, only null.
	 */
	private <T> void execBackground(final String url, final List<BasicNameValuePair> params,
			final Class<T> cls, final ResponseHandler handler) {
		// Starts one unpooled thread per call. Ten calls in a row start ten threads, and their
		// replies can reach the main thread in any order.
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Null here covers an encoding failure, a network or timeout error, and any status
				// other than 200 (see getNetWork).
				final String json = getNetWork(url, params);
				System.out.println("json数据" + json);
				if (json == null) {
					// 发生异常
					mMainThreadHandler.post(new Runnable() {

						@Override
						public void run() {
							// The null check sits inside the posted Runnable, so a null handler
							// still costs a full network round trip but gets no callback.
							if (handler != null) {
								handler.onWebserviceException(null);
							}
						}
					});
				} else {
					try {
						// A new Gson is made for each reply. JSON keys must match the field names
						// of cls, and keys with no matching field are ignored.
						Gson gson = new Gson();
						// For an empty body Gson returns null, and that null is passed to
						// onWebserviceSucceed as the response. Malformed JSON throws and goes to
						// the catch below.
						final Response<?> response = (Response<?>) gson.fromJson(json, cls);
						// response is final so the posted Runnable can capture it. The handler
						// reads it on the main thread after this worker has finished with it.
						mMainThreadHandler.post(new Runnable() {

							@Override
							public void run() {
								if (handler != null) {
									handler.onWebserviceSucceed(response);
								}
							}
						});
					} catch (Exception e) {
						// Parse and cast errors are printed and then reported as the same
						// null-argument exception callback used for network failures.
						System.out.println(e.toString());
						// 发生异常
						mMainThreadHandler.post(new Runnable() {

							@Override
							public void run() {
								if (handler != null) {
									handler.onWebserviceException(null);
								}
							}
						});
					}
				}
			}
		}).start();
	}

	/** 解析为BaseResponse并回调BaseResponseHanlder */
	private <T> void zexecBackground(final String url,
			final List<BasicNameValuePair> params, final Class<T> cls,
			final BaseResponseHanlder handler) {
		// Uses the same thread, getNetWork fetch and main-thread posting as execBackground, but
		// casts to BaseResponse<?> and calls the z-prefixed methods of BaseResponseHanlder. Only
		// sendMessage and sendcode call it, both with MsgResponse.class, so MsgResponse has to be
		// a BaseResponse subtype for the success path to run.
		new Thread(new Runnable() {

			@Override
			public void run() {
				final String json = getNetWork(url, params);
				// A null body from getNetWork goes straight to zonWebserviceException with a null
				// argument; no parsing is tried.
				if (json == null) {
					// 发生异常
					mMainThreadHandler.post(new Runnable() {

						@Override
						public void run() {
							if (handler != null) {
								handler.zonWebserviceException(null);
							}
						}
					});
				} else {
					try {
						Gson gson = new Gson();
						// A cast failure here is caught below, so an unsuitable cls ends in
						// zonWebserviceException rather than a crash on the worker thread.
						final BaseResponse<?> response = (BaseResponse<?>) gson.fromJson(json, cls);
						// Printing relies on the parsed object's toString. A null from an empty
						// body prints as the text null and is still passed to
						// zonWebserviceSucceed.
						System.out.println("获取验证码" + response);
						mMainThreadHandler.post(new Runnable() {

							@Override
							public void run() {
								if (handler != null) {
									// Runs on the main thread, so the handler can touch views
									// directly.
									handler.zonWebserviceSucceed(response);
								}
							}
						});
					} catch (Exception e) {
						// Parse and cast errors end here and become a null-argument
						// zonWebserviceException on the main thread.
						System.out.println(e.toString());
						// 发生异常
						mMainThreadHandler.post(new Runnable() {

							@Override
							public void run() {
								if (handler != null) {
									handler.zonWebserviceException(null);
								}
							}
						});
					}
				}
			}
		}).start();
	}

	/**
	 * Callback pair for zexecBackground. Both methods run on the main thread, and in this class
	 * zonWebserviceException is called only with null, so implementations cannot depend on its
	 * argument.
	 */
	public interface BaseResponseHanlder {
		/**
		 * 服务调用成功
		 * 
		 * @param response
		 *            返回的数据封装为实体对象
		 */
		void zonWebserviceSucceed(BaseResponse<?> response);

		/**
		 * 服务调用失败
		 * 
		 * @param e
		 *            异常信息
		 */
		void zonWebserviceException(Exception e);
	}

	// 上传图片
	// urlpath: 图片的全路径
	public void uploadImg(final String urlpath, final ResponseHandler handler) {
		// Sends the file at urlpath to upload.du as one multipart part, on its own thread, without
		// going through getNetWork. No connect or socket timeout is set on this client, and the
		// body is read and parsed as UploadImgResponse whatever the status code is.
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					HttpClient httpclient = new DefaultHttpClient();
					// The only parameter set on this client is the protocol version, so requests
					// go out as HTTP/1.1.
					httpclient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION,
							HttpVersion.HTTP_1_1);
					HttpPost httppost = new HttpPost(BASE_URL + "upload.du");
					// The file is opened only when execute writes the entity. A path that does not
					// exist fails there, and the error reaches the catch at the end of run.
					File file = new File(urlpath);
					MultipartEntity mpEntity = new MultipartEntity(); // 文件传输
					ContentBody cbFile = new FileBody(file);
					// upload.du receives the file under the part name myFile. FileBody fills the
					// part's filename from the file's own name.
					mpEntity.addPart("myFile", cbFile);
					// 设置文件参数
					httppost.setEntity(mpEntity);
					// 得到response对象
					HttpResponse response = httpclient.execute(httppost);
					// A reply without an entity takes the else branch below and reports failure
					// with a null argument.
					HttpEntity resEntity = response.getEntity();
					// resEntity对象返回数据
					if (resEntity != null) {
						// Decodes the body as UTF-8 whatever charset the reply declares, unlike
						// getNetWork, which follows the reply or the library default.
						final String json = EntityUtils.toString(resEntity, "utf-8");
						if (json != null) {
							Gson gson = new Gson();
							// A parse error here is not caught locally. It jumps to the outer
							// catch, which reports failure.
							final Response<?> result = gson.fromJson(json, UploadImgResponse.class);
							System.out.println("dsadsasdsaa");
							// result is final so the posted Runnable can hand it to the handler on
							// the main thread.
							mMainThreadHandler.post(new Runnable() {

								@Override
								public void run() {
									if (handler != null) {
										handler.onWebserviceSucceed(result);
									}
								}
							});
						} else {
							mMainThreadHandler.post(new Runnable() {

								@Override
								public void run() {
									if (handler != null) {
										handler.onWebserviceException(null);
									}
								}
							});
						}
					} else {
						mMainThreadHandler.post(new Runnable() {

							@Override
							public void run() {
								if (handler != null) {
									handler.onWebserviceException(null);
								}
							}
						});
					}
					// Releases the entity's stream before the client is shut down. When an entity
					// exists, its body has already been read into json above.
					if (resEntity != null) {
						resEntity.consumeContent();
					}
					// 关闭连接
					httpclient.getConnectionManager().shutdown();
				} catch (Exception e) {
					// Covers file, network and parse errors alike. Each is printed and then turned
					// into a null-argument exception callback on the main thread.
					e.printStackTrace();
					mMainThreadHandler.post(new Runnable() {

						@Override
						public void run() {
							if (handler != null) {
								handler.onWebserviceException(null);
							}
						}
					});
				}
			}
		}).start();

	}

	/**
	 * 获取主界面数据
	 */
	public void queryMianClassData(final ResponseHandler handler) {
		// Posts an empty form to indexV2.du. The reply is parsed as NewMainClassDataResponse and
		// handed to handler on the main thread.
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		execBackground(BASE_URL + "indexV2.du", params, NewMainClassDataResponse.class, handler);
	}

	/**
	 * 获取主界面新闻数据
	 */
	public void queryHomeNewsData(final ResponseHandler handler) {
		// Sends no fields. The reply is parsed as HomeNewsResponse.
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		execBackground(BASE_URL + "/queryNews.du", params, HomeNewsResponse.class, handler);
	}

	/**
	 * 获取主界面广告数据
	 */
	public void queryMainAdvertising(final ResponseHandler handler) {
		// The id is fixed at "1" here. gongyi posts a caller-chosen id to the same ad.du endpoint
		// and parses the reply as MyFriendResponse instead.
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("id", "1"));
		execBackground(BASE_URL + "ad.du", params, AdvertisingResponse.class, handler);
	}

	/**
	 * 获取主界面分类数据
	 */
	public void queryClassList(final ResponseHandler handler) {
		// Sends no fields. The reply from menu.du is parsed as ClassEntityResponse.
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		execBackground(BASE_URL + "menu.du", params, ClassEntityResponse.class, handler);
	}

	/**
	 * 分页获取更多商品数据
	 */
	public void queryThroughTrainGoodsInfo(String id, String position, String sort, String currenPage, String pageSize,
			final ResponseHandler handler) {
		// All five values are sent as given, including nulls. UrlEncodedFormEntity writes a pair
		// with a null value as the bare name, with no equals sign. The argument named currenPage
		// goes out under the key currentPage.
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("id", id));
		params.add(new BasicNameValuePair("sort", sort));
		params.add(new BasicNameValuePair("position", position));
		params.add(new BasicNameValuePair("currentPage", currenPage));
		params.add(new BasicNameValuePair("pageSize", pageSize));
		execBackground(BASE_URL + "more.du", params, GoodsInfoListResponse.class, handler);
	}

	/**
	 * 通过搜索框获取商品数据
	 * 
	 * @param position
	 *            排序位置
	 * @param name
	 *            商品名
	 * @param sort
	 *            排序规则
	 * @param currenPage
	 *            当前页
	 * @param pageSize
	 *            每页显示数量
	 * @param handler
	 */
	public void searchGoodsInfo(String id, String position, String name, String sort, String tag, String currenPage,
			String pageSize, final ResponseHandler handler) {
		System.out.println("-------------------------------------------");
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		// id is optional: null or "" leaves the field out, while every other field is always
		// added. For example, id "" with name "tea" sends name=tea but no id key.
		if (id != null && !id.equals("")) {
			params.add(new BasicNameValuePair("id", id));
		}
		params.add(new BasicNameValuePair("name", name));
		params.add(new BasicNameValuePair("tag", tag));
		params.add(new BasicNameValuePair("sort", sort));
		// mark "2" and du "1" are constants that go with every search. Their values do not depend
		// on any argument.
		params.add(new BasicNameValuePair("mark", "2"));
		params.add(new BasicNameValuePair("position", position));
		params.add(new BasicNameValuePair("currentPage", currenPage));
		params.add(new BasicNameValuePair("pageSize", pageSize));
		params.add(new BasicNameValuePair("du", "1"));
		execBackground(BASE_URL + "search.du", params, GoodsInfoListResponse.class, handler);

	}

	/**
	 * 按分类获取商品数据
	 * 
	 */
	public void selectgoodsinfo(String id, String currentPage, String sort, final ResponseHandler handler) {
		// Sends the category id, page and sort order but no pageSize, so the page size is whatever
		// channel.du uses by default.
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("id", id));
		params.add(new BasicNameValuePair("currentPage", currentPage));
		params.add(new BasicNameValuePair("sort", sort));
		execBackground(BASE_URL + "channel.du", params, GoodsInfoListResponse.class, handler);
	}

	/**
	 * 发布商品
	 * 
	 */

	public void saveGoodsMsg(String goodsName, String contact, String desc, String facotryMsg, String memo,
			final ResponseHandler handler) {
		// goodsName is sent as productName and facotryMsg as factoryMsg. flag "2" and tag "1" are
		// constants. jianyi and Newjianyi send tag "2" to saveMsg.du or its V2 variant instead.
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("productName", goodsName));
		params.add(new BasicNameValuePair("contact", contact));
		params.add(new BasicNameValuePair("desc", desc));
		params.add(new BasicNameValuePair("flag", "2"));
		params.add(new BasicNameValuePair("factoryMsg", facotryMsg));
		params.add(new BasicNameValuePair("memo", memo));
		params.add(new BasicNameValuePair("tag", "1"));
		execBackground(BASE_URL + "saveMsg.du", params, CodeResponse.class, handler);
	}

	/**
	 * 商品详情界面数据
	 */
	public void queryGoodsDesc(String goodsId, String userID, final ResponseHandler handler) {
		// userid is optional: null or "" leaves it out, so the details request can be made without
		// a logged-in user.
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("goodsid", goodsId));
		if (userID != null && !userID.equals("")) {
			params.add(new BasicNameValuePair("userid", userID));
		}
		execBackground(BASE_URL + "detail.du", params, GoodsDescResponse.class, handler);
	}

	/**
	 * 注册请求
	 * 
	 * @param name
	 *            昵称 yes
	 * @param img
	 *            头像
	 * @param password
	 *            密码 yes
	 * @param code
	 *            yes
	 * @param moblie
	 *            手机号
	 * @param handler
	 */
	public void register(String name, String img, String password, String code, String moblie,
			final ResponseHandler handler) {
		// img and mobile are added only when non-null and non-empty, while name, password and code
		// are always sent. The argument spelled moblie goes out under the key mobile.
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("name", name));
		if (img != null && !img.equals("")) {
			params.add(new BasicNameValuePair("img", img));
		}
		params.add(new BasicNameValuePair("password", password));
		if (moblie != null && !moblie.equals("")) {
			params.add(new BasicNameValuePair("mobile", moblie));
		}
		params.add(new BasicNameValuePair("code", code));
		execBackground(BASE_URL + "register.du", params, CodeResponse.class, handler);
	}

	/**
	 * 获取验证码
	 * 
	 * @param number
	 *            手机号
	 * @param handler
	 */
	public void sendMessage(String number, final BaseResponseHanlder handler) {
		// One of the two endpoints that use zexecBackground, so handler must be a
		// BaseResponseHanlder and receives a BaseResponse. The number goes out under the key tel.
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("tel", number));
		zexecBackground(BASE_URL + "sendMessage.action", params, MsgResponse.class, handler);
	}

	/**
	 * Like sendMessage, but posts to sendcode.du with an extra type field. The reply also goes
	 * through zexecBackground and is parsed as MsgResponse.
	 */
	public void sendcode(String number, String type, final BaseResponseHanlder handler) {
		System.out.println("进入这里");
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("tel", number));
		params.add(new BasicNameValuePair("type", type));
		zexecBackground(BASE_URL + "sendcode.du", params, MsgResponse.class, handler);
	}

	/**
	 * 登录请求
	 * 
	 * @param userName
	 *            用户名 yes
	 * @param Password
	 *            密码 yes
	 * @param handler
	 */
	public void login(String userName, String Password, String pushToken, int os, final ResponseHandler handler) {
		// Every field is sent even when null. The int os is turned into text by string
		// concatenation, so os 1 goes out as "1".
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("name", userName));
		params.add(new BasicNameValuePair("password", Password));
		params.add(new BasicNameValuePair("pushToken", pushToken));
		params.add(new BasicNameValuePair("os", os + ""));
		execBackground(BASE_URL + "login.du", params, CodeResponse.class, handler);

	}

	/**
	 * 用户中心
	 * 
	 * @param userid
	 *            用户 yes
	 * @param paramm
	 *            当前值 yes
	 * @param size
	 *            yes
	 */
	public void editCentenr(String userid, String paramm, String size, final ResponseHandler handler) {
		// The paramm argument goes out under the key param, and flag is fixed at "2". The reply is
		// parsed as StringResponse.
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("userid", userid));
		params.add(new BasicNameValuePair("param", paramm));
		params.add(new BasicNameValuePair("size", size));
		params.add(new BasicNameValuePair("flag", "2"));
		execBackground(BASE_URL + "center.du", params, StringResponse.class, handler);

	}

	/**
	 * 收藏商品
	 */
	public void collectGoods(String userID, String goodID, String mark, final ResponseHandler handler) {
		// Sends the user id, goods id and the caller's mark without checking any of them. The
		// reply is parsed as CodeResponse.
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("userid", userID));
		params.add(new BasicNameValuePair("goodsid", goodID));
		params.add(new BasicNameValuePair("mark", mark));
		execBackground(BASE_URL + "collection.du", params, CodeResponse.class, handler);
	}

	/**
	 * 取消收藏
	 */
	public void delCollectGoods(String id, final ResponseHandler handler) {
		// Removes a collection entry by the single id it receives, with no user id sent alongside.
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("id", id));
		execBackground(BASE_URL + "delColl.du", params, CodeResponse.class, handler);
	}

	/**
	 * 设置头像
	 */
	public void editHeadImg(String userId, String imgPath, final ResponseHandler handler) {
		// Uses the keys userID and imgPath. The capitalisation differs from the userid key used by
		// most other endpoints, and the server keys must match exactly.
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("userID", userId));
		params.add(new BasicNameValuePair("imgPath", imgPath));
		execBackground(BASE_URL + "editHeadImg.du", params, CodeResponse.class, handler);
	}

	/**
	 * 订单管理的界面
	 */
	public void queryHistoryList(String userId, String currenPage, String pageSize, String status,
			final ResponseHandler handler) {
		// myOrder.du is shared with both queryShapCar overloads. Here the caller picks the status
		// and the reply is parsed as OrderEntityResponse, while queryShapCar parses the same
		// endpoint as ShapCartResponse.
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("userid", userId));
		params.add(new BasicNameValuePair("currentPage", currenPage));
		params.add(new BasicNameValuePair("pageSize", pageSize));
		params.add(new BasicNameValuePair("status", status));
		execBackground(BASE_URL + "myOrder.du", params, OrderEntityResponse.class, handler);
	}

	/**
	 * 我的收藏界面
	 * 
	 */

	public void queryCollection(String userId, String currenPage, String pageSize, final ResponseHandler handler) {
		// Pages through collections with currentPage and pageSize. The reply is parsed as
		// CollectionResponse.
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("userid", userId));
		params.add(new BasicNameValuePair("currentPage", currenPage));
		params.add(new BasicNameValuePair("pageSize", pageSize));
		execBackground(BASE_URL + "collectionList.du", params, CollectionResponse.class, handler);
	}

	/**
	 * 商品下单
	 * 
	 * @param goodsid
	 *            商品id
	 * @param param
	 *            参数
	 * @param num
	 *            商品数量
	 */
	public void toPay(String goodsid, String param, String num, String userid, String mParamID, String recommenderid,
			final ResponseHandler handler) {
		// The argument param goes out as params. recommendUserid is added only when recommenderid
		// is non-empty (TextUtils.isEmpty treats null and "" alike). paramId is added for any
		// non-null mParamID, so mParamID "" still sends an empty paramId while recommenderid ""
		// sends nothing.
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("goodsid", goodsid));
		params.add(new BasicNameValuePair("params", param));
		params.add(new BasicNameValuePair("num", num));
		params.add(new BasicNameValuePair("userid", userid));
		if (!TextUtils.isEmpty(recommenderid)) {
			params.add(new BasicNameValuePair("recommendUserid", recommenderid));
		}
		// mParamID是否传递
		if (mParamID != null) {
			params.add(new BasicNameValuePair("paramId", mParamID));
		}
		execBackground(BASE_URL + "toPay.du", params, StringResponse.class, handler);
	}

	/**
	 * 商品付款 支付界面
	 * 
	 * @param orderID
	 *            订单id
	 * @param addressID
	 *            收货地址
	 */
	public void pay(String orderID, String addressID, final ResponseHandler handler) {
		// Sends the order id and address id. The reply is parsed as StringResponse.
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("orderid", orderID));
		params.add(new BasicNameValuePair("addressID", addressID));
		execBackground(BASE_URL + "pay.du", params, StringResponse.class, handler);
	}

	/**
	 * 加入购物车
	 * 
	 * @param userID
	 *            用户id yes
	 * @param goodsId
	 *            商品id
	 * @param paramID
	 *            商品参数id yes
	 * @param num
	 *            商品个数信息 yes
	 * @param handler
	 */
	public void addShapCar(String userID, String goodsId, String paramID, String num, String mParamID,
			String recommender, final ResponseHandler handler) {
		// Posts to toPay.du, the same endpoint as toPay, and applies the same optional rules to
		// recommendUserid and paramId. Here paramID is sent as params and the reply is parsed as
		// AddCartResponse. Neither method sends a field to tell the two calls apart.
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("userid", userID));
		params.add(new BasicNameValuePair("goodsid", goodsId));
		params.add(new BasicNameValuePair("params", paramID));
		params.add(new BasicNameValuePair("num", num));
		if (!TextUtils.isEmpty(recommender)) {
			params.add(new BasicNameValuePair("recommendUserid", recommender));
		}
		// mParamID是否传递
		if (mParamID != null) {
			params.add(new BasicNameValuePair("paramId", mParamID));
		}
		execBackground(BASE_URL + "toPay.du", params, AddCartResponse.class, handler);
	}

	/**
	 * 查询购物车
	 * 
	 * @param userID
	 *            用户id
	 * @param currentPage
	 *            当前页
	 * @param pageSize
	 *            每页显示商品数量
	 * @param handler
	 */
	public void queryShapCar(String userID, String currentPage, String pageSize, final ResponseHandler handler) {
		// status is fixed at "2" here. The overload below lets the caller choose it.
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("userid", userID));
		params.add(new BasicNameValuePair("currentPage", currentPage));
		params.add(new BasicNameValuePair("pageSize", pageSize));
		params.add(new BasicNameValuePair("status", "2"));
		execBackground(BASE_URL + "myOrder.du", params, ShapCartResponse.class, handler);
	}

	/**
	 * Same request as the three-argument overload, with the status field supplied by the caller
	 * instead of the constant "2".
	 */
	public void queryShapCar(String userID, String currentPage, String pageSize, String status,
			final ResponseHandler handler) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("userid", userID));
		params.add(new BasicNameValuePair("currentPage", currentPage));
		params.add(new BasicNameValuePair("pageSize", pageSize));
		params.add(new BasicNameValuePair("status", status));
		execBackground(BASE_URL + "myOrder.du", params, ShapCartResponse.class, handler);
	}

	/**
	 * 查看钱包消费记录
	 * 
	 * @param userid
	 *            用户id
	 * @param currentPage
	 *            当前页
	 * @param pageSize
	 *            每页显示商品数量
	 * @param handler
	 */
	public void queryUserConsumeRecord(String userid, String currentPage, String pageSize, final ResponseHandler handler) {
		// Pages through records with currentPage and pageSize. The reply is parsed as
		// WalletDetailResponse, the same class walletDetail uses for its unpaged request.
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("userid", userid));
		params.add(new BasicNameValuePair("currentPage", currentPage));
		params.add(new BasicNameValuePair("pageSize", pageSize));
		execBackground(BASE_URL + "queryUserConsumeRecord.du", params, WalletDetailResponse.class, handler);
	}

	// ***************************************添加地址**********************************//
	public void addAddress(String userID, String addr, String tel, String name, final ResponseHandler handler) {
		// Sends the key userID (capital ID), addr as address, and a fixed flag "2". updateAddress
		// sends the address's own id instead, and no flag.
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("userID", userID));
		params.add(new BasicNameValuePair("address", addr));
		params.add(new BasicNameValuePair("tel", tel));
		params.add(new BasicNameValuePair("name", name));
		params.add(new BasicNameValuePair("flag", "2"));
		execBackground(BASE_URL + "addAddress.du", params, CodeResponse.class, handler);
	}

	/**
	 * 更新地址
	 * 
	 * @param addressID
	 *            地址id
	 * @param addr
	 *            地址
	 * @param tel
	 *            电话
	 * @param name
	 *            收货人
	 * @param handler
	 */
	public void updateAddress(String addressID, String addr, String tel, String name, final ResponseHandler handler) {
		// Identifies the record by the key id and sends all three editable fields each time, so a
		// field left null goes out as a bare key rather than being skipped.
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("id", addressID));
		params.add(new BasicNameValuePair("tel", tel));
		params.add(new BasicNameValuePair("name", name));
		params.add(new BasicNameValuePair("address", addr));
		execBackground(BASE_URL + "editAddress.du", params, CodeResponse.class, handler);
	}

	/**
	 * 查询地址列表
	 * 
	 * @param userID
	 *            用户Id
	 * @param handler
	 */
	public void queryListAddress(String userID, final ResponseHandler handler) {
		// The user is sent under userID, capital ID, matching addAddress. The reply is parsed as
		// AddressResponse.
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("userID", userID));
		execBackground(BASE_URL + "addressList.du", params, AddressResponse.class, handler);
	}

	/**
	 * 删除地址
	 */
	public void delectAddress(String addressId, final ResponseHandler handler) {
		// Sends only addressID. No user id goes with the delete request.
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("addressID", addressId));
		execBackground(BASE_URL + "deleteAddress.du", params, CodeResponse.class, handler);
	}

	/**
	 * 购物车下单
	 * 
	 * @param betchNum
	 *            批次号
	 * @param addressID
	 *            地址
	 * @param type
	 *            支付方式
	 * @param userId
	 *            用户id
	 * @param remark
	 *            备注
	 * @param handler
	 */
	public void shapCartBuy(String betchNum, String addressID, String type, String telcode, String userId, String remark,
			final ResponseHandler handler) {
		// Sends all six fields, nulls included, to betchPay.du. The userId argument goes out as
		// userid, and the reply is parsed as StringResponse.
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("betchNum", betchNum));
		params.add(new BasicNameValuePair("addressID", addressID));
		params.add(new BasicNameValuePair("type", type));
		params.add(new BasicNameValuePair("telcode", telcode));
		params.add(new BasicNameValuePair("userid", userId));
		params.add(new BasicNameValuePair("remark", remark));
		execBackground(BASE_URL + "betchPay.du", params, StringResponse.class, handler);
	}

	/**
	 * 查询支付结果
	 * 
	 * @param payorderno
	 *            支付订单号
	 * @param handler
	 */
	public void resultPayApplyApp(String payorderno, final ResponseHandler handler) {
		// Sends the payment order number alone. The reply is parsed as StringResponse.
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("payorderno", payorderno));
		execBackground(BASE_URL + "resultPayApplyApp.du", params, StringResponse.class, handler);
	}

	/**
	 * 银信提现
	 * 
	 * @userid 用户ID
	 * @cardNo 银行卡号
	 * @userName 姓名
	 * @openBank 银行
	 * @prov 省份
	 * @city 市
	 * @transAmt 提现金额
	 * @handler 网络请求通信
	 */
	public void toWithdrawDeposit(String cardNo, String userName, String openBank, String prov, String city,
			String transAmt, String telcode, String userid, final ResponseHandler handler) {
		// Sends eight caller-supplied fields, including the telcode the caller obtained earlier.
		// The reply is parsed as YingXianResponse.
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("cardNo", cardNo));
		params.add(new BasicNameValuePair("userName", userName));
		params.add(new BasicNameValuePair("openBank", openBank));
		params.add(new BasicNameValuePair("prov", prov));
		params.add(new BasicNameValuePair("city", city));
		params.add(new BasicNameValuePair("transAmt", transAmt));
		params.add(new BasicNameValuePair("telcode", telcode));
		params.add(new BasicNameValuePair("userid", userid));
		execBackground(BASE_URL + "toWithdrawDeposit.du", params, YingXianResponse.class, handler);
	}

	/**
	 * 银信提现申请
	 * 
	 * @param cardNo
	 *            卡号
	 * @param userName
	 *            用户名
	 * @param openBank
	 *            银行
	 * @param prov
	 *            省
	 * @param city
	 *            市
	 * @param transAmt
	 *            交易金额
	 * @param termType
	 *            终端类型
	 * @param merId
	 *            商户号
	 * @param chkValue
	 *            签名
	 * @param merDate
	 *            发送时间
	 * @param merSeqId
	 *            发送流水
	 * @param subBank
	 *            支行
	 * @param flag
	 * @param version
	 *            版本
	 * @param userid
	 *            用户ID
	 * @param handler
	 *            通信
	 */
	public void withdrawDeposit(String cardNo, String userName, String openBank, String prov, String city,
			String transAmt, String termType, String merId, String chkValue, String merDate, String merSeqId,
			String subBank, String flag, String version, String userid, final ResponseHandler handler) {
		// Copies fifteen arguments into fields without computing any of them. Values such as
		// chkValue, merDate and merSeqId must be fully prepared by the caller.
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("cardNo", cardNo));
		params.add(new BasicNameValuePair("userName", userName));
		params.add(new BasicNameValuePair("openBank", openBank));
		params.add(new BasicNameValuePair("prov", prov));
		params.add(new BasicNameValuePair("city", city));
		params.add(new BasicNameValuePair("transAmt", transAmt));
		params.add(new BasicNameValuePair("userid", userid));
		params.add(new BasicNameValuePair("termType", termType));
		params.add(new BasicNameValuePair("merId", merId));
		params.add(new BasicNameValuePair("chkValue", chkValue));
		params.add(new BasicNameValuePair("merDate", merDate));
		params.add(new BasicNameValuePair("merSeqId", merSeqId));
		params.add(new BasicNameValuePair("subBank", subBank));
		params.add(new BasicNameValuePair("flag", flag));
		params.add(new BasicNameValuePair("version", version));
		execBackground(BASE_URL + "withdrawDeposit.du", params, StringResponse.class,
				handler);
	}

	/**
	 * 获取积分,等级，余额
	 * 
	 * @param userID
	 */
	public void getTopaymethod(String userID, final ResponseHandler handler) {
		// Sends only userid. The reply is parsed as UserScoreResponse.
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("userid", userID));
		execBackground(BASE_URL + "topaymethod.du", params, UserScoreResponse.class, handler);
	}

	/**
	 * 上传坐标
	 * 
	 * @param userID
	 *            用户ID
	 * @param lng
	 *            经度
	 * @param lat
	 *            纬度
	 * @param handler
	 *            通信
	 */
	public void sendLocation(String userID, String lng, String lat, final ResponseHandler handler) {
		// Coordinates arrive as strings and are sent unchanged. queryCarterList, by contrast,
		// takes floats and formats them itself.
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("userid", userID));
		params.add(new BasicNameValuePair("lng", lng));
		params.add(new BasicNameValuePair("lat", lat));
		execBackground(BASE_URL + "lngAndLat.du", params, StringResponse.class, handler);

	}

	/**
	 * 获取周边附近的人
	 * 
	 * @param userID
	 *            用户ID
	 * @param default_size
	 *            显示数量
	 * @param handler
	 */
	public void queryNearPeople(String userID, String default_size, final ResponseHandler handler) {
		// default_size is optional: null or "" leaves it out. userid is always sent.
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("userid", userID));
		if (default_size != null && !default_size.equals("")) {
			params.add(new BasicNameValuePair("default_size", default_size));
		}
		execBackground(BASE_URL + "nearby.du", params, UserResponse.class, handler);

	}

	/**
	 * 竞盈:开奖记录
	 * 
	 * @param handler
	 */
	public void hisCode(final ResponseHandler handler) {
		// Sends no fields. The reply is parsed as UpHistoryEntityResponse.
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		execBackground(BASE_URL + "hisCode.du", params, UpHistoryEntityResponse.class, handler);
	}

	/**
	 * 进入下注界面
	 * 
	 * @param handler
	 */
	public void enterBet(final ResponseHandler handler) {
		// Sends no fields. The reply is parsed as EnterBetResponse.
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		execBackground(BASE_URL + "enterBet.du", params, EnterBetResponse.class, handler);
	}

	/**
	 * 竞盈:下注
	 * 
	 * @param userID
	 *            用户ID
	 */
	public void betting(String userID, final ResponseHandler handler) {
		// Sends only userid. The reply is parsed as StringResponse.
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("userid", userID));
		execBackground(BASE_URL + "betting.du", params, StringResponse.class, handler);
	}

	/**
	 * 竞盈：中奖记录
	 * 
	 * @param userid
	 *            用户ID
	 * @param currentPage
	 *            当前页
	 * @param pageSize
	 *            每页空间
	 * @param handler
	 */
	public void hisWin(String userid, String currentPage, String pageSize, final ResponseHandler handler) {
		// Pages with currentPage and pageSize. The reply is parsed as HistoryEntityResponse.
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("userid", userid));
		params.add(new BasicNameValuePair("currentPage", currentPage));
		params.add(new BasicNameValuePair("pageSize", pageSize));
		execBackground(BASE_URL + "hisWin.du", params, HistoryEntityResponse.class, handler);
	}

	/**
	 * 评论
	 * 
	 * @param orderID
	 *            订单号
	 * @param userid
	 *            用户ID
	 * @param handler
	 */
	public void comment(String orderID, String userid, String content, final ResponseHandler handler) {
		// Adds a fixed flag "2" to the caller's order id, user id and content. The reply is parsed
		// as StringResponse.
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("orderID", orderID));
		params.add(new BasicNameValuePair("userid", userid));
		params.add(new BasicNameValuePair("content", content));
		params.add(new BasicNameValuePair("flag", "2"));
		execBackground(BASE_URL + "comment.du", params, StringResponse.class, handler);
	}

	/**
	 * 提款说明
	 * 
	 * @param handler
	 */
	public void ShowWithdrawal(String userid, final ResponseHandler handler) {
		// Sends only userid. The reply is parsed as WithdrawalResponse.
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("userid", userid));
		execBackground(BASE_URL + "withdraw.du", params, WithdrawalResponse.class, handler);
	}

	/**
	 * 我的资源
	 * 
	 * @param userid
	 * @param handler
	 */
	public void enterCenter(String userid, final ResponseHandler handler) {
		// Sends only userid. The reply is parsed as MY_ResouseResponse.
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("userid", userid));
		execBackground(BASE_URL + "enterCenter.du", params, MY_ResouseResponse.class, handler);

	}

	/**
	 * 建议提交
	 * 
	 * @param contact
	 * @param desc
	 * @param handler
	 */
	public void jianyi(String contact, String desc, String tag, final ResponseHandler handler) {
		// The caller's tag goes out under the key flag, while the key tag is fixed at "2".
		// saveGoodsMsg posts to the same endpoint with tag "1".
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("contact", contact));
		params.add(new BasicNameValuePair("desc", desc));
		params.add(new BasicNameValuePair("flag", tag));
		params.add(new BasicNameValuePair("tag", "2"));
		execBackground(BASE_URL + "saveMsg.du", params, JianyiResponse.class, handler);

	}

	/*
	 * 建议提交
	 * @param contact
	 * @param desc
	 * @param tag
	 * @param handler
	 */
	public void Newjianyi(String contact, String desc, String tag, final ResponseHandler handler) {
		// Builds the same four fields as jianyi, but posts them to saveMsgV2.du.
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("contact", contact));
		params.add(new BasicNameValuePair("desc", desc));
		params.add(new BasicNameValuePair("flag", tag));
		params.add(new BasicNameValuePair("tag", "2"));
		execBackground(BASE_URL + "saveMsgV2.du", params, JianyiResponse.class, handler);

	}

	/**
	 * 我的好友
	 * 
	 * @param userid
	 *            用户ID
	 * @param handler
	 */
	public void myfriends(String userid, final ResponseHandler handler) {
		// Sends only userid. The reply is parsed as MyFriendResponse.
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("userid", userid));
		execBackground(BASE_URL + "myFriend.du", params, MyFriendResponse.class, handler);
	}

	/**
	 * 钱包明细
	 * 
	 * @param userid
	 *            用户ID
	 */
	public void walletDetail(String userid, final ResponseHandler handler) {
		// Sends only userid. The reply is parsed as WalletDetailResponse, as in
		// queryUserConsumeRecord.
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("userid", userid));
		execBackground(BASE_URL + "walletDetail.du", params, WalletDetailResponse.class, handler);
	}

	/**
	 * 加载公益主界面图片
	 */
	public void gongyi(String id, final ResponseHandler handler) {
		// Posts to ad.du, the endpoint queryMainAdvertising uses with id "1", but with the
		// caller's id. The reply is parsed as MyFriendResponse.
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("id", id));
		execBackground(BASE_URL + "ad.du", params, MyFriendResponse.class, handler);
	}

	/**
	 * 找回密码
	 * 
	 * @param tel
	 *            手机号码
	 * @param handler
	 */
	public void getPassword(String tel, final ResponseHandler handler) {
		// Sends only the phone number under tel. The reply is parsed as StringResponse.
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("tel", tel));
		execBackground(BASE_URL + "getPassword.du", params, StringResponse.class, handler);
	}

	/**
	 * 获取收益或者提款明细收益
	 * 
	 * @param userid
	 *            用户ID
	 * @param tag
	 *            明细类型
	 */
	public void getshouyi(String userid, String tag, String currentPage, String pageSize,
			final ResponseHandler handler) {
		// The caller's tag is sent unchanged, next to the paging fields. The reply is parsed as
		// zy_ShouyiMingxiResponse.
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("userid", userid));
		params.add(new BasicNameValuePair("tag", tag));
		params.add(new BasicNameValuePair("currentPage", currentPage));
		params.add(new BasicNameValuePair("pageSize", pageSize));

		execBackground(BASE_URL + "withdrawList.du", params, zy_ShouyiMingxiResponse.class, handler);
	}

	/**
	 * 退款/退货
	 * 
	 * @param orderId
	 *            ：订单Id
	 * @param mark
	 *            未使用，固定传1
	 * @param cause
	 * @param linkName
	 * @param tel
	 *            未使用
	 * @param handler
	 */

	public void tuikuan(String orderId, String mark, String cause, String linkName, String tel,
			final ResponseHandler handler) {
		// mark always goes out as "1", whatever the mark argument holds, and tel is never sent.
		// Only orderId, cause and linkName come from the caller.
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("orderId", orderId));
		params.add(new BasicNameValuePair("mark", "1"));
		params.add(new BasicNameValuePair("cause", cause));
		params.add(new BasicNameValuePair("linkName", linkName));
		execBackground(BASE_URL + "refund.du", params, StringResponse.class, handler);
	}

	/**
	 * 签收
	 * 
	 * @param orderid
	 *            订单id
	 */
	public void querenshouhuo(String orderid, final ResponseHandler handler) {
		// Sends the order id under the lowercase key orderid. The reply is parsed as QrshResponse.
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("orderid", orderid));
		execBackground(BASE_URL + "alipay_confirm.du", params, QrshResponse.class, handler);
	}

	/**
	 * 获取提现验证码
	 * 
	 * @param userid
	 *            用户ID
	 * @param handler
	 */
	public void sendMegForGetMoney(String userid, final ResponseHandler handler) {
		// The user id goes out under userId, camel case, unlike the lowercase userid most
		// endpoints use.
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("userId", userid));
		execBackground(BASE_URL + "drawCode.du", params, StringResponse.class, handler);
	}

	/**
	 * 收益提取申请
	 * 
	 * @param userid
	 * @param bank
	 *            银行名
	 * @param account
	 *            银行账号
	 * @param money
	 *            金额
	 * @param messageCode
	 *            验证码
	 * @param handler
	 */

	public void requestWithdrawMoney(String userid, String bank, String account, String city, String money,
			String messageCode, String userName, String flag, final ResponseHandler handler) {
		// Renames each argument for the server: bank becomes bankName, account becomes
		// bankCardNumber, city becomes cityName, money becomes amount, messageCode becomes code
		// and userName becomes creditName. The reply is parsed as WithdrawalMoneyResponse.
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("userid", userid));
		params.add(new BasicNameValuePair("bankName", bank));
		params.add(new BasicNameValuePair("bankCardNumber", account));
		params.add(new BasicNameValuePair("cityName", city));
		params.add(new BasicNameValuePair("amount", money));
		params.add(new BasicNameValuePair("code", messageCode));
		params.add(new BasicNameValuePair("creditName", userName));
		params.add(new BasicNameValuePair("flag", flag));
		execBackground(BASE_URL + "withdrawMoney.du", params, WithdrawalMoneyResponse.class, handler);
	}

	/**
	 * 删除订单
	 * 
	 * @param id
	 *            订单id
	 * @param handler
	 */
	public void deleteorder(String id, final ResponseHandler handler) {
		// Parsed as the plain Response class, so only the fields Response itself declares are
		// filled.
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("id", id));
		execBackground(BASE_URL + "delOrder.du", params, Response.class, handler);
	}

	/**
	 * 获取个人中心积分等级
	 * 
	 * @param userId
	 * @param handler
	 */
	public void getIntegral(String userId, final ResponseHandler handler) {
		// Sends only userid. The reply is parsed as IntegralAndLevelResponse.
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("userid", userId));
		execBackground(BASE_URL + "getScore.du", params, IntegralAndLevelResponse.class, handler);
	}

	/**
	 * 查询订单物流
	 * 
	 * @param userId
	 *            用户id
	 * @param handler
	 *            接收数据
	 */
	public void queryUserOrderGpsSite(String userId, final ResponseHandler handler) {
		// Posts to the V2 endpoint with only userid. The reply is parsed as GpsResponse.
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("userid", userId));
		execBackground(BASE_URL + "queryUserOrderGpsSiteV2.du", params, GpsResponse.class, handler);

	}

	/**
	 * 查看物流
	 * 
	 * @param userId
	 * @param handler
	 */
	public void queryUserOrderDetail(String userId, final ResponseHandler handler) {
		// Sends only userid, with no order id. The reply is parsed as LogisticsResponse.
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("userid", userId));
		execBackground(BASE_URL + "queryUserOrderDetail.du", params, LogisticsResponse.class, handler);
	}

	/**
	 * 查看某订单下的商品
	 * 
	 * @param orderid
	 *            订单id
	 * @param shopid
	 *            店铺id
	 * @param handler
	 *            通信
	 */
	public void queryUserOrderGoodsList(String orderid, String shopid, final ResponseHandler handler) {
		// Needs both the order id and the shop id. The reply is parsed as GpsOrderResponse.
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("orderid", orderid));
		params.add(new BasicNameValuePair("shopid", shopid));
		execBackground(BASE_URL + "queryUserOrderGoodsList.du", params, GpsOrderResponse.class, handler);
	}

	/**
	 * 获取推荐商品
	 * 
	 * @param handler
	 */
	public void queryRecommendGoods(final ResponseHandler handler) {
		// Sends no fields. The reply is parsed as DetilRecommendGoods.
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		execBackground(BASE_URL + "queryRecommendGoods.du", params, DetilRecommendGoods.class, handler);
	}

	/**
	 * 版本更新
	 * 
	 * @param mversioncode
	 *            版本号
	 */
	public void checkversioncode(String mversioncode, String os, final ResponseHandler handler) {
		// mversioncode goes out under vernumber, and os is passed through as text. The reply is
		// parsed as UpdataInfoResponse.
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("vernumber", mversioncode));
		params.add(new BasicNameValuePair("os", os));
		execBackground(BASE_URL + "userCheckVersion.du", params, UpdataInfoResponse.class, handler);
	}

	/**
	 * 转账记录
	 * 
	 * @param userId
	 */
	public void queryMoneyHistory(String userId, final ResponseHandler handler) {
		// The user id goes out as userid. The reply is parsed as moneyHistoryResponse.
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("userid", userId));
		execBackground(BASE_URL + "queryTransferHisUserInfo.du", params, moneyHistoryResponse.class, handler);
	}

	/**
	 * 查找用户
	 * 
	 * @param text
	 *            用户名
	 * @param currentPage
	 *            当前页
	 * @param pageSize
	 *            每页数量
	 * @param handler
	 */
	public void queryUser(String text, int currentPage, int pageSize, final ResponseHandler handler) {
		// Paging ints become text by concatenation, so page 2 with size 20 sends "2" and "20". The
		// reply uses moneyHistoryResponse, the same class as queryMoneyHistory.
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("queryname", text));
		params.add(new BasicNameValuePair("currentPage", currentPage + ""));
		params.add(new BasicNameValuePair("pageSize", pageSize + ""));
		execBackground(BASE_URL + "queryUser.du", params, moneyHistoryResponse.class, handler);
	}

	/**
	 * 转账 给用户
	 * 
	 * @param userId
	 *            自己的ID
	 * @param toUserid
	 *            对方的ID
	 * @param type
	 *            转账类型
	 * @param code
	 *            验证码
	 * @param transferSpareChange
	 *            额度
	 * @param transferAccountScore
	 *            转账积分
	 * @param beizhu
	 *            备注
	 */
	public void PaytoUser(String userId, String toUserid, int type, String code, String transferSpareChange,
			String transferAccountScore, String beizhu, final ResponseHandler handler) {
		// Renames arguments for the server: userId becomes fromUserid, code becomes transferCode
		// and beizhu becomes remark. The int type is sent as its decimal text.
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("fromUserid", userId));
		params.add(new BasicNameValuePair("toUserid", toUserid));
		params.add(new BasicNameValuePair("type", type + ""));
		params.add(new BasicNameValuePair("transferCode", code));
		params.add(new BasicNameValuePair("transferSpareChange", transferSpareChange));
		params.add(new BasicNameValuePair("transferAccountScore", transferAccountScore));
		params.add(new BasicNameValuePair("remark", beizhu));
		execBackground(BASE_URL + "userTransferAccounts.du", params, PaytoUserResponse.class, handler);
	}

	/**
	 * 获取未读消息数量
	 * 
	 * @param userId
	 * @param handler
	 */
	public void queryUnReadNews(String userId, final ResponseHandler handler) {
		// Sends only userid. The reply is parsed as UnReadNewsResponse.
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("userid", userId));
		execBackground(BASE_URL + "countUserListInfo.du", params, UnReadNewsResponse.class, handler);

	}

	/**
	 * 获取消息列表
	 * 
	 * @param userId
	 *            用户id
	 * @param listType
	 *            消息类型
	 * @param currentPage
	 *            当前页
	 * @param pageSize
	 *            每页数量
	 */
	public void queryUserListInfo(String userId, int listType, int currentPage, int pageSize,
			final ResponseHandler handler) {
		// Each of the three ints is sent as its decimal text, for example listType 1 as "1".
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("userid", userId));
		params.add(new BasicNameValuePair("listType", listType + ""));
		params.add(new BasicNameValuePair("currentPage", currentPage + ""));
		params.add(new BasicNameValuePair("pageSize", pageSize + ""));
		execBackground(BASE_URL + "queryUserListInfo.du", params, UserListInfoResponse.class, handler);

	}

	/**
	 * 设置消息已读
	 * 
	 * @param listType
	 * @param userId
	 * @param listInfoId
	 * @param handler
	 */
	public void setreadFlag(int listType, String userId, String listInfoId, final ResponseHandler handler) {
		// Uses the lowercase keys listtype and listinfoid, unlike the listType key in
		// queryUserListInfo. The int is sent as text.
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("listtype", listType + ""));
		params.add(new BasicNameValuePair("userid", userId));
		params.add(new BasicNameValuePair("listinfoid", listInfoId));
		execBackground(BASE_URL + "markUserListInfo.du", params, ReadFlagResponse.class, handler);
	}

	/**
	 * 查看商品条形码
	 * 
	 * @param ecode
	 * @param handler
	 */
	public void queryEcode(String ecode, final ResponseHandler handler) {
		// The argument ecode goes out under the key barCode.
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("barCode", ecode));
		execBackground(BASE_URL + "queryBarCodeGoodsInfo.du", params, EcodeResponse.class, handler);
	}

	/**
	 * 设置为默认地址
	 * 
	 * @param userid
	 * @param id
	 * @param handler
	 */
	public void setToDefult(String userid, String id, final ResponseHandler handler) {
		// Sends both the user id and the address id. The reply is parsed as
		// SetAddressDefultResponse.
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("userid", userid));
		params.add(new BasicNameValuePair("id", id));
		execBackground(BASE_URL + "setAddressDefault.du", params, SetAddressDefultResponse.class, handler);
	}

	/**
	 * 修改商品数量
	 * 
	 * @param orderId
	 * @param numType
	 * @param handler
	 */
	public void setGoodNum(String orderId, int numType, final ResponseHandler handler) {
		// numType goes out as the key type in decimal text, next to orderid.
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("orderid", orderId));
		params.add(new BasicNameValuePair("type", numType + ""));
		execBackground(BASE_URL + "changeOrderNumber.du", params, SetGoodNumResponse.class, handler);
	}

	/**
	 * 获取餐饮商铺
	 * 
	 * @param userid
	 * @param category
	 * @param order
	 * @param lng
	 * @param lat
	 * @param currentPage
	 * @param pageSize
	 * @param handler
	 */
	public void queryCarterList(String userid, int category, int order, float lng, float lat, int currentPage,
			int pageSize, int type, final ResponseHandler handler) {
		// Float coordinates are formatted with Float.toString, so 116.4f goes out as "116.4". type
		// is added only when it equals 3; any other value leaves the field out, so type 0 and type
		// 5 send identical forms.
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("userid", userid));
		params.add(new BasicNameValuePair("category", category + ""));
		params.add(new BasicNameValuePair("order", order + ""));
		params.add(new BasicNameValuePair("lng", lng + ""));
		params.add(new BasicNameValuePair("lat", lat + ""));
		params.add(new BasicNameValuePair("currentPage", currentPage + ""));
		params.add(new BasicNameValuePair("pageSize", pageSize + ""));
		if (type == 3) {
			params.add(new BasicNameValuePair("type", type + ""));
		}
		execBackground(BASE_URL + "cateringIndexShopList.du", params, CarterListResponse.class, handler);
	}

	/**
	 * 获取餐饮分类
	 * 
	 * @param handler
	 */
	public void queryCartertype(int type, final ResponseHandler handler) {
		// When type is not 3 the form is empty, so every value other than 3 produces the same
		// request.
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		if (type == 3) {
			params.add(new BasicNameValuePair("type", type + ""));
		}
		execBackground(BASE_URL + "cateringIndexShopCategory.du", params, CarterClassResponse.class, handler);
	}

	/**
	 * 获取餐饮详情数据
	 * 
	 * @param shopid
	 * @param handler
	 */
	public void queryCarterShopCategory(String shopid, final ResponseHandler handler) {
		// Sends only shopid. The reply is parsed as CarterGoodItemResponse.
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("shopid", shopid));
		execBackground(BASE_URL + "cateringShopCategoryList.du", params, CarterGoodItemResponse.class, handler);
	}

	/**
	 * 获取餐饮商品
	 * 
	 * @param shopid
	 * @param shopCategory
	 * @param currentPage
	 * @param pageSize
	 * @param handler
	 */
	public void queryCarterShopGood(String shopid, int shopCategory, int currentPage, int pageSize,
			final ResponseHandler handler) {
		// The three ints go out as decimal text next to shopid. The reply is parsed as
		// CaterDetleGoodResponse.
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("shopid", shopid));
		params.add(new BasicNameValuePair("shopCategory", shopCategory + ""));
		params.add(new BasicNameValuePair("currentPage", currentPage + ""));
		params.add(new BasicNameValuePair("pageSize", pageSize + ""));
		execBackground(BASE_URL + "cateringShopGoodsList.du", params, CaterDetleGoodResponse.class, handler);
	}

	/**
	 * 餐饮购物车
	 * 
	 * @param shopid
	 * @param userid
	 * @param handler
	 */
	public void querycateringShopCar(String shopid, String userid, final ResponseHandler handler) {
		// Sends the shop and user ids. The reply is parsed as CarterGoodsOrderResponse.
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("shopid", shopid));
		params.add(new BasicNameValuePair("userid", userid));
		execBackground(BASE_URL + "cateringShopCar.du", params, CarterGoodsOrderResponse.class, handler);

	}

	/**
	 * 更新数量
	 * 
	 * @param userId
	 * @param goods_id
	 * @param type
	 * @param handler
	 */
	public void ChangeOrderNum(String userId, String goods_id, int type, final ResponseHandler handler) {
		// goods_id goes out under the key goodid and type as decimal text. The reply is parsed as
		// ChangeOrderNumResponse, which removeAllOrder also uses.
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("userid", userId));
		params.add(new BasicNameValuePair("goodid", goods_id));
		params.add(new BasicNameValuePair("type", type + ""));
		execBackground(BASE_URL + "cateringShopCarOperate.du", params, ChangeOrderNumResponse.class, handler);
	}

	/**
	 * 清空购物车
	 * 
	 * @param userid
	 * @param shopid
	 * @param handler
	 */
	public void removeAllOrder(String userid, String shopid, final ResponseHandler handler) {
		// Clears by user and shop together. The reply shares ChangeOrderNumResponse with
		// ChangeOrderNum.
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("userid", userid));
		params.add(new BasicNameValuePair("shopid", shopid));
		execBackground(BASE_URL + "cateringShopCarClear.du", params, ChangeOrderNumResponse.class, handler);
	}

	/**
	 * 获取评论
	 * 
	 * @param shopid
	 * @param currentPage
	 * @param pageSize
	 * @param handler
	 */
	public void queryCarterComment(String shopid, int currentPage, int pageSize, final ResponseHandler handler) {
		// Pages with the ints sent as text. The reply is parsed as CarterCommentResponse.
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("shopid", shopid));
		params.add(new BasicNameValuePair("currentPage", currentPage + ""));
		params.add(new BasicNameValuePair("pageSize", pageSize + ""));
		execBackground(BASE_URL + "cateringQueryShopOrderComment.du", params, CarterCommentResponse.class, handler);
	}

	/**
	 * 获取订单列表
	 * 
	 * @param userId
	 * @param currentPage
	 * @param pageSize
	 * @param type
	 * @param handler
	 */
	public void queryCarterOrderList(String userId, int currentPage, int pageSize, int type,
			final ResponseHandler handler) {
		// Applies the same rule as queryCarterList: type is sent only when it equals 3.
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("userid", userId));
		params.add(new BasicNameValuePair("currentPage", currentPage + ""));
		params.add(new BasicNameValuePair("pageSize", pageSize + ""));
		if (type == 3) {
			params.add(new BasicNameValuePair("type", type + ""));
		}
		execBackground(BASE_URL + "cateringOrderList.du", params, CarterOrderListResponse.class, handler);
	}

	/**
	 * 添加餐饮订单评论
	 * 
	 * @param userId
	 * @param shopid
	 * @param transactionid
	 * @param deliveryGraded
	 * @param goodsQualityGraded
	 * @param comment
	 * @param handler
	 */
	public void addCarterComment(String userId, String shopid, String transactionid, float deliveryGraded,
			float goodsQualityGraded, String comment, final ResponseHandler handler) {
		// The two float ratings are formatted with Float.toString, so 4.5f goes out as "4.5" and
		// 5f as "5.0".
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("userid", userId));
		params.add(new BasicNameValuePair("shopid", shopid));
		params.add(new BasicNameValuePair("transactionid", transactionid));
		params.add(new BasicNameValuePair("deliveryGraded", deliveryGraded + ""));
		params.add(new BasicNameValuePair("goodsQualityGraded", goodsQualityGraded + ""));
		params.add(new BasicNameValuePair("comment", comment));
		execBackground(BASE_URL + "cateringShopOrderComment.du", params, CarterAddCommentResponse.class, handler);
	}

	/**
	 * 取消订单
	 * 
	 * @param userId
	 * @param shopid
	 * @param transactionid
	 * @param handler
	 */
	public void cateringRefundOrder(String userId, String shopid, String transactionid, final ResponseHandler handler) {
		// Identifies the order by user, shop and transaction id together. The reply is parsed as
		// StringResponse.
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("userid", userId));
		params.add(new BasicNameValuePair("shopid", shopid));
		params.add(new BasicNameValuePair("transactionid", transactionid));
		execBackground(BASE_URL + "cateringRefundOrder.du", params, StringResponse.class, handler);
	}

	/**
	 * 确认收货
	 * 
	 * @param userId
	 * @param shopid
	 * @param transactionid
	 * @param handler
	 */
	public void qurenShouhuo(String userId, String shopid, String transactionid, final ResponseHandler handler) {
		// Sends the same three ids as cateringRefundOrder, but to the confirm endpoint.
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("userid", userId));
		params.add(new BasicNameValuePair("shopid", shopid));
		params.add(new BasicNameValuePair("transactionid", transactionid));
		execBackground(BASE_URL + "cateringConfirmOrder.du", params, StringResponse.class, handler);
	}

	/**
	 * 获取天气信息
	 * 
	 * @param handler
	 */
	public void queryTemp(String citycode, final ResponseHandler handler) {
		// The only request that does not use BASE_URL. Its URL comes from a separate system
		// property with a built-in default, and weatherType is fixed at "0". The reply still
		// passes through execBackground, so TempDataResponse must be castable to Response.
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("cityCode", citycode));
		params.add(new BasicNameValuePair("weatherType", "0"));
		execBackground(System.getProperty("company.weather", "http://weather.51wnl.com/weatherinfo/GetMoreWeather"), params,
				TempDataResponse.class, handler);

	}

	/**
	 * Posts an empty form to indexV3.du and hands the reply, parsed as ThreeHomeDataResponse, to
	 * handler on the main thread.
	 */
	public void queryHomeDataThree(final ResponseHandler handler) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		execBackground(BASE_URL + "indexV3.du", params, ThreeHomeDataResponse.class, handler);
	}

	/**
	 * 获取推荐人
	 * 
	 * @param handler
	 * @param queryname
	 * @param currentpage
	 * @param pagesize
	 */

	public void queryRecommender(final ResponseHandler handler, String queryname, String currentpage, String pagesize) {
		// The handler comes first in this signature. The paging strings are sent as given, and the
		// reply is parsed as GoodsRecommenderResponse.
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("queryname", queryname));
		params.add(new BasicNameValuePair("currentPage", currentpage));
		params.add(new BasicNameValuePair("pageSize", pagesize));
		execBackground(BASE_URL + "queryRebateUser.du", params, GoodsRecommenderResponse.class, handler);

	}

	/**
	 * 获取组员
	 * 
	 * @param handler
	 * @param userid
	 */
	public void queryUserGroupList(final ResponseHandler handler, String userid) {
		// Sends only userid. The reply is parsed as UserGroupListResponse.
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("userid", userid));
		execBackground(BASE_URL + "queryUserGroup.du", params, UserGroupListResponse.class, handler);
	}

	/**
	 * 获取团员收益
	 * 
	 * @param handler
	 * @param userid
	 */
	public void queryUserRebateInfoList(final ResponseHandler handler, String userid) {
		// Sends only userid. The reply is parsed as UserRebateListResponse.
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("userid", userid));
		execBackground(BASE_URL + "queryUserRebateInfo.du", params, UserRebateListResponse.class, handler);
	}

	/**
	 * 获取团队具体成员信息
	 * 
	 * @param handler
	 * @param groupid
	 */
	public void queryGroupInfoDetil(final ResponseHandler handler, String groupid) {
		// Looks up by groupid rather than by user. The reply is parsed as GroupInfoDetilResponse.
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("groupid", groupid));
		execBackground(BASE_URL + "queryUserOfGroup.du", params, GroupInfoDetilResponse.class, handler);
	}

	/**
	 * Callback pair used by execBackground and uploadImg, always called on the main thread. Every
	 * exception callback in this class passes null, so implementations cannot read failure details
	 * from the argument.
	 */
	public interface ResponseHandler {
		/**
		 * 服务调用成功
		 * 
		 * @param response
		 *            返回的数据封装为实体对象
		 */
		void onWebserviceSucceed(Response<?> response);

		/**
		 * 服务调用失败
		 * 
		 * @param e
		 *            异常信息
		 */
		void onWebserviceException(Exception e);
	}
}
