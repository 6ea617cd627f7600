// Stand-in: serves on this machine the services that the clients call; see README.md.
package com.pelvemex.stubs;

import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.pelvemex.service.priorities.common.BandwidthWeight;
import com.pelvemex.service.priorities.common.OperatorRate;
import com.pelvemex.service.scheduling.common.SchedulingEntryPro;
import com.pelvemex.service.sp.common.SPEntry;
import com.pelvemex.service.sp.common.SPProRule;
import com.pelvemex.shared.util.ServiceUtil;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.glassfish.jersey.jackson.JacksonFeature;
import org.glassfish.jersey.jdkhttp.JdkHttpServerFactory;
import org.glassfish.jersey.server.ResourceConfig;

/**
 * One HTTP server on this machine with the stand-ins of every service, speaking the JSON of
 * ServiceUtil. Its data file holds the lists below.
 */
public class StubServer {

    public static class Data {
        public List<SPEntry> spEntries = new ArrayList<>();
        public List<SPProRule> spProRules = new ArrayList<>();
        public List<SchedulingEntryPro> schedulingEntries = new ArrayList<>();
        public List<OperatorRate> operatorRates = new ArrayList<>();
        public List<BandwidthWeight> bandwidthWeights = new ArrayList<>();
    }

    /**
     * Starts the stand-ins on the port of localhost (0 takes a free one) with the data.
     */
    public static HttpServer start(int port, Data data) {
        SPsServiceStub sps = new SPsServiceStub(data.spEntries);
        ResourceConfig config = new ResourceConfig()
                .register(JacksonFeature.class)
                .register(new ServiceUtil.MapperResolver())
                .registerInstances(sps, new SPProsServiceStub(data.spProRules), new ReceptionServiceStub(sps),
                        new SendingServiceStub(sps), new PrioritiesServiceStub(data.operatorRates, data.bandwidthWeights),
                        new SchedulingServiceStub(data.schedulingEntries));
        return JdkHttpServerFactory.createHttpServer(URI.create("http://localhost:" + port + "/"), config);
    }

    /**
     * The data file is plain JSON, without the class names that the services' JSON carries.
     */
    public static Data read(File file) throws IOException {
        return new ObjectMapper()
                .setVisibility(PropertyAccessor.FIELD, Visibility.ANY)
                .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
                .readValue(file, Data.class);
    }

    public static void main(String[] args) throws IOException {
        if (args.length != 2) {
            System.err.println("Usage: StubServer PORT DATA_FILE");
            System.exit(2);
        }
        HttpServer server = start(Integer.parseInt(args[0]), read(new File(args[1])));
        System.out.println("Stand-ins listening on http://localhost:" + server.getAddress().getPort());
    }
}
