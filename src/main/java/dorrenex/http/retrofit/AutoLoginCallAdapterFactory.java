/*
 * Plugs AutoLoginCall into Retrofit: for a service method that returns AutoLoginCall<X>, it
 * returns an adapter whose response type is X and which wraps each created Call in an
 * AutoLoginCall.
 */
package dorrenex.http.retrofit;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import retrofit.Call;
import retrofit.CallAdapter;
import retrofit.Retrofit;

/**
 * Serves service methods that return {@link AutoLoginCall}; other return types are left to the
 * next factory.
 */
public class AutoLoginCallAdapterFactory implements CallAdapter.Factory {
    @Override
    public CallAdapter<?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        // A raw AutoLoginCall or any other return type gets null here, which lets Retrofit try its
        // next factory.
        if (!(returnType instanceof ParameterizedType)
                || ((ParameterizedType) returnType).getRawType() != AutoLoginCall.class) {
            return null;
        }
        // For AutoLoginCall<User>, the first type argument, User, becomes the body type that
        // Retrofit converts responses to.
        final Type responseType = ((ParameterizedType) returnType).getActualTypeArguments()[0];
        return new CallAdapter<AutoLoginCall<?>>() {
            @Override
            public Type responseType() {
                return responseType;
            }

            @Override
            public <R> AutoLoginCall<R> adapt(Call<R> call) {
                // Each adapted call gets its own wrapper, so its retry state and cancel flag are
                // not shared with other calls.
                return new AutoLoginCall<>(call);
            }
        };
    }
}
