package de.melvevio.bluelytics.api.services;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import de.melvevio.bluelytics.api.Engine;
import de.melvevio.bluelytics.api.common.EngineConstants;
import de.melvevio.bluelytics.api.common.JSR310TypeAdapter;
import de.melvevio.bluelytics.api.connection.TokenRequestInterceptor;
import de.melvevio.bluelytics.api.connection.error.BluelyticsErrorDecoder;

import feign.Feign;
import feign.FeignException;
import feign.codec.ErrorDecoder;
import feign.gson.GsonDecoder;
import feign.gson.GsonEncoder;

import java.time.ZonedDateTime;

/**
 * Builds the clients of the engine's REST services, rooted at "&lt;server&gt;/api/v1". Each one
 * sends the engine's token and turns an error response into a BluelyticsException carrying the
 * HTTP status.
 */
public class Services {

	private final Engine engine;
	private final Gson gson = new GsonBuilder()
			.registerTypeAdapter(ZonedDateTime.class, new JSR310TypeAdapter().nullSafe())
			.create();

	public Services(Engine engine) {
		this.engine = engine;
	}

	public Engine getEngine() {
		return engine;
	}

	public QueryService getQueryService() {
		return build(QueryService.class, new BluelyticsErrorDecoder());
	}

	public UsersService getUsersService() {
		return build(UsersService.class, new BluelyticsErrorDecoder());
	}

	public RolesService getRolesService() {
		return build(RolesService.class, new BluelyticsErrorDecoder());
	}

	/**
	 * SpaceAction.exists tells a missing space by a FeignException with status 404, so a 404 keeps
	 * Feign's own exception; every other failure becomes a BluelyticsException.
	 */
	public SpaceService getSpaceService() {
		ErrorDecoder decoder = new BluelyticsErrorDecoder();
		return build(SpaceService.class, (methodKey, response) -> response.status() == 404
				? FeignException.errorStatus(methodKey, response)
				: decoder.decode(methodKey, response));
	}

	public RetentionService getRetentionService() {
		return build(RetentionService.class, new BluelyticsErrorDecoder());
	}

	private <S> S build(Class<S> service, ErrorDecoder errorDecoder) {
		String serverurl = engine.getConnectionData().getServerURL() + "/" + EngineConstants.API_ENDPOINT;
		return Feign.builder()
				.encoder(new GsonEncoder(gson))
				.decoder(new GsonDecoder(gson))
				.requestInterceptor(new TokenRequestInterceptor(engine))
				.errorDecoder(errorDecoder)
				.target(service, serverurl);
	}
}
