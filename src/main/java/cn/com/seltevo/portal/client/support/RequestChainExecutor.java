/*
 * Runs a request through an ordered list of interceptors and then a default executor, much like a
 * servlet filter chain. Each call to execute builds a new VirtualChainExecutor with its own cursor
 * into the list, so every request starts again at the first interceptor. An interceptor passes the
 * request on by calling execute on the chain it receives, and the last one's call reaches the
 * DefaultRequestExecutor. Each interceptor's filter runs after its own intercept returns or
 * throws, so filters run in reverse order.
 */
package cn.com.seltevo.portal.client.support;

import cn.com.seltevo.portal.Context;
import cn.com.seltevo.portal.EntityEnclosingResponse;
import cn.com.seltevo.portal.PortalException;
import cn.com.seltevo.portal.Request;
import cn.com.seltevo.portal.RequestExecutor;
import cn.com.seltevo.portal.client.Chain;
import cn.com.seltevo.portal.client.Filter;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class RequestChainExecutor implements RequestExecutor, Chain<RequestChainExecutor.ChainInterceptor> {

    /**
     * Implementations continue by calling chain.execute. Returning without that call skips every
     * later interceptor and the default executor.
     */
    public interface ChainInterceptor extends Filter {
        EntityEnclosingResponse intercept(Request request, Context context, VirtualChainExecutor chain) throws PortalException;
    }

    private List<ChainInterceptor> interceptors = new LinkedList<>();

    private DefaultRequestExecutor defaultRequestExecutor = new DefaultRequestExecutor();

    /**
     * default constructor
     */
    public RequestChainExecutor() {
    }

    @Override
    public EntityEnclosingResponse execute(Request request, Context context) throws PortalException {
        EntityEnclosingResponse response;
        // With no interceptors the default executor is called directly, and no chain is built.
        if (!this.interceptors.isEmpty()) {
            VirtualChainExecutor virtualChain = new VirtualChainExecutor(Collections.unmodifiableList(interceptors));
            response = virtualChain.execute(request, context);
        } else {
            response = this.defaultRequestExecutor.execute(request, context);
        }

        return response;
    }

    @Override
    public RequestChainExecutor addLast(ChainInterceptor interceptor) {
        this.interceptors.add(interceptor);
        return this;
    }

    /**
     * virtual chain wrapper
     */
    public class VirtualChainExecutor implements RequestExecutor {

        private int current = 0;
        private final List<ChainInterceptor> interceptors;
        private final int size;

        private VirtualChainExecutor(List<ChainInterceptor> interceptors) {
            this.interceptors = interceptors;
            this.size = this.interceptors.size();
        }

        @Override
        public EntityEnclosingResponse execute(Request request, Context context) throws PortalException {
            EntityEnclosingResponse response;
            // Take interceptors A and B. A's intercept calls execute, current becomes 2 and B
            // runs. B's call finds current equal to size and reaches the default executor. Then
            // B.filter and A.filter run as the calls unwind.
            if (this.current != this.size) {
                ++this.current;
                ChainInterceptor interceptor = this.interceptors.get(this.current - 1);
                response = null;
                PortalException ex = null;
                try {
                    // Only PortalException is caught. Then response stays null, so filter sees a
                    // null response with the exception. Other exceptions propagate without filter
                    // running.
                    response = interceptor.intercept(request, context, this);
                } catch (final PortalException e) {
                    // The exception is caught so that filter always runs, then thrown on to the
                    // caller.
                    ex = e;
                }
                interceptor.filter(context, request, response, ex);
                if (ex != null) {
                    throw ex;
                }
            } else {
                response = RequestChainExecutor.this.defaultRequestExecutor.execute(request, context);
            }
            return response;
        }
    }
}
