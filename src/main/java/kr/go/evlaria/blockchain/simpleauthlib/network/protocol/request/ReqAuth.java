/*
 * Turns the string delivered by AuthHttps into an IAuth.Result, fills in a default status and
 * message, records it in the HSimpleAuth singleton and passes it to the subclass. Subclasses
 * supply Request(), which names the call, and onResponse(req, result), which receives the final
 * result. The IResponse given to the constructor is reached through the three-argument onResponse.
 */
package kr.go.evlaria.blockchain.simpleauthlib.network.protocol.request;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;

import java.net.URL;

import kr.go.evlaria.blockchain.simpleauthlib.common.IAuth;
import kr.go.evlaria.blockchain.simpleauthlib.handler.HSimpleAuth;
import kr.go.evlaria.blockchain.simpleauthlib.network.common.CResponse;
import kr.go.evlaria.blockchain.simpleauthlib.network.protocol.common.IResponse;

public abstract class ReqAuth extends AuthHttps
{

	private final String		_TAG	= "ReqAuth";
	protected IAuth.Result		_RESULT;

	public ReqAuth(Context context, IResponse response)
	{
		super(context);

		Response(response);
		_RESULT = null;
	}

	/**
	 * Linear search over _BLOCKCHAIN_CODE; returns null when no code matches, including when code
	 * is null.
	 */
	protected IResponse._BLOCKCHAIN_CODE BlockchainCode(String code)
	{

		IResponse._BLOCKCHAIN_CODE _code = null;

		for (IResponse._BLOCKCHAIN_CODE b_code : IResponse._BLOCKCHAIN_CODE.values())
			if (b_code.Code().equals(code))
				return b_code;

		return _code;
	}

	protected abstract IAuth._REQUEST Request();

	protected void onResponse(Object response, IAuth._REQUEST req, IAuth.Result result)
	{
		if (Response() != null)
			Response().onResponse(response, req, result);
	}

	@Override
	protected void onResponse(String response)
	{
		// A non-empty body, including the error JSON built by OnPostExecute, is parsed and
		// recorded; an empty one, such as a 204 success with no body, becomes a result parsed from
		// "{}" with all fields unset and is not stored in HSimpleAuth.
		if (response != null && !response.isEmpty())
		{
			_RESULT = getResult(response);

			if (_RESULT.RtnCode() != null && _RESULT.RtnCode().length() > 0)
			{
				Log.d(_TAG, "onResponse() - _BLOCKCHAIN_RETURN_CODE : " + _RESULT.RtnCode());

				// The lookup only feeds the log and leaves the result unchanged.
				IResponse._BLOCKCHAIN_CODE b_code = BlockchainCode(_RESULT.RtnCode());

				if (b_code != null)
					Log.i(_TAG, "\"onResponse() -  " + b_code.Message() + " - " + b_code.Description());
			}

			if (_RESULT.Status() == null || _RESULT.Status().length() == 0)
			{
				Log.i(_TAG, "\"onResponse() -  Status null !!! ");
				_RESULT.Status("success");
			}

			if (_RESULT.Msg() == null || _RESULT.Msg().length() == 0)
			{
				Log.i(_TAG, "\"onResponse() -  Msg null !!! ");
				_RESULT.Msg("프로토콜 확인이 필요합니다.");
				// 서버에서 수신한 메시지가 없는 경우
			}

			// URL, request and result are stored before the subclass callback, so HSimpleAuth
			// already holds them when onResponse(req, result) runs.
			_RESULT.Url(FullURL());
			HSimpleAuth.Instance().setRequest(Request());
			HSimpleAuth.Instance().setResult(_RESULT);
		}
		else
		{
			String json = new Gson().toJson(new Object());

			_RESULT = getResult(json);
		}
		onResponse(Request(), _RESULT);
	}

	@Override
	protected void onResponse(URL url, int code, String response)
	{
		Log.d(_TAG, "onResponse() -" + "\n" + "    CODE : " + code + "\n" + "     URL : " + url + "\n" + "  Result : " + response);
		onResponse(response);
	}

	protected abstract void onResponse(IAuth._REQUEST req, IAuth.Result result);

	@Override
	protected void request(IAuth._REQUEST req, String data)
	{
		Log.i(_TAG, "request() - " + req.Title() + "\n" + data);
		super.request(req, data);
	}
}
