package com.pelvemex.shared.util;

import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.databind.jsontype.impl.LaissezFaireSubTypeValidator;

import javax.ws.rs.client.Client;
import javax.ws.rs.client.ClientBuilder;
import javax.ws.rs.ext.ContextResolver;

import org.glassfish.jersey.client.ClientProperties;
import org.glassfish.jersey.client.proxy.WebResourceFactory;
import org.glassfish.jersey.jackson.JacksonFeature;

/**
 * Makes the clients of the JSON services.
 */
public class ServiceUtil {

    /**
     * A proxy of the JAX-RS interface at the base URL.
     */
    public static Object getService(Class<?> iface, String url) {
        Client client = ClientBuilder.newBuilder()
                .register(JacksonFeature.class)
                .register(new MapperResolver())
                .property(ClientProperties.CONNECT_TIMEOUT, 10000)
                .property(ClientProperties.READ_TIMEOUT, 30000)
                .build();
        return WebResourceFactory.newResource(iface, client.target(url));
    }

    /**
     * The JSON that the services speak: fields read and written directly, getters and setters
     * ignored, the class of every non-final value written beside it, unknown properties ignored.
     */
    public static class MapperResolver implements ContextResolver<ObjectMapper> {

        private final ObjectMapper mapper = new ObjectMapper()
                .setVisibility(PropertyAccessor.ALL, Visibility.NONE)
                .setVisibility(PropertyAccessor.FIELD, Visibility.ANY)
                .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
                .configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false)
                .activateDefaultTyping(LaissezFaireSubTypeValidator.instance, ObjectMapper.DefaultTyping.NON_FINAL,
                        JsonTypeInfo.As.PROPERTY);

        @Override
        public ObjectMapper getContext(Class<?> type) {
            return mapper;
        }
    }
}
