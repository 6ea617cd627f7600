/*
 * Answers service-price lookups for an operator, service price and sending type, using a
 * properties file rebuilt from the SP service. getConfig runs under the class lock and at most
 * every ten seconds after a successful load: it asks SPsClient for the properties text, overwrites
 * the file with it, then loads the file into the shared Properties. getInfoPro and getInfoRecPro
 * build a key, read its value and pass it to ServicePriceInfo, whose constructor parses the value
 * into channel, strategy, args and sub prices. The static getInfo and getInfoRec create a fresh
 * manager on the default path for each call, and the shared static cache keeps them from reloading
 * every time.
 */
package com.pelvemex.service.sp.client;

import com.movix.shared.Operador;
import com.pelvemex.shared.sp.ServicePrice;
import com.pelvemex.shared.sp.ServicePriceManager.SendingType;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ServicePriceManagerPro {
    private static final Logger logger = LoggerFactory.getLogger(ServicePriceManagerPro.class);
    /**
     * The file the properties text is written to and then read back from. The no-argument
     * constructor uses a fixed server path.
     */
    private final File spFile;
    /**
     * Both the properties and lastLoad are static, so every instance shares one cache and one
     * reload window, guarded by the class lock.
     */
    private static Properties properties;

    public ServicePriceManagerPro() {
        spFile =  new File("/srv/produccion/data/sp/sp.properties");
    }

    public ServicePriceManagerPro(String path) {
        spFile =  new File(path);
    }

    /**
     * The names must equal the strategy text stored in entries, because the parser uses valueOf.
     * An unknown or differently cased name throws IllegalArgumentException.
     */
    public enum StrategyKind {
        NONE, ASCENDENTE, DESCENDENTE, HYDRACOBRUS, DEBT, FINANCE
    }

    public static ServicePriceInfo getInfo(Operador operador, ServicePrice sp, SendingType sendingType) {
        return new ServicePriceManagerPro().getInfoPro(operador, sp, sendingType);
    }

    public ServicePriceInfo getInfoPro(Operador operador, ServicePrice sp, SendingType sendingType) {
        Properties p = getConfig();
        // Mirrors the keys written by SPsClient. For example, operator id 7, config type sms,
        // service envio and price 0.15 give 7.sms.envio/0.15.
        String key = operador.getIdBD() + "." + sendingType.getConfigType() + "." + sp.getService() + "/" + sp.getPrice();
        String value = p.getProperty(key);
        // A missing key gives null instead of an info object. The .sales and .cache keys count
        // only by whether they exist.
        return value != null ? new ServicePriceInfo(sendingType.getConfigType(), value, p.getProperty(key + ".sales") != null, p.getProperty(key + ".cache") != null ) : null;
    }

    public static ServicePriceInfo getInfoRec(Operador operator, String la, SendingType type) {
        return new ServicePriceManagerPro().getInfoRecPro(operator, la, type);
    }

    public ServicePriceInfo getInfoRecPro(Operador operator, String la, SendingType type) {
        Properties p = getConfig();
        la = la == null ? "" : la;
        // A null la becomes empty, and the config type is upper-cased. For example, operator id 7,
        // la 5333 and config type sms give 7.rec.5333/SMS, and a null la gives 7.rec./SMS.
        String key = operator.getIdBD() + ".rec." + la + "/" + type.getConfigType().toUpperCase();
        String value = p.getProperty(key);
        return value != null ? new ServicePriceInfo(type.getConfigType(), value, p.getProperty(key + ".sales") != null, p.getProperty(key + ".cache") != null ) : null;
    }

    /**
     * Zero forces a load on the first call. It is set only after a load succeeds, so a failed load
     * is tried again on the next call.
     */
    private static long lastLoad = 0;
    private Properties getConfig() {
        // The class lock, because the cache is shared by every instance.
        synchronized (ServicePriceManagerPro.class) {
            if (System.currentTimeMillis() - lastLoad < TimeUnit.SECONDS.toMillis(10)) return properties;
            try {
                try {
                    // obtengo el string de properties y reconstruyo el archivo
                    String text = SPsClient.getInstance().getServicePricesAsProps();
                    // The text is written before the file is read, so the file on disk serves as
                    // the fallback. If fetching or writing throws, the error is only logged and
                    // the file's previous contents are loaded.
                    PrintWriter out = new PrintWriter(spFile);
                    out.print(text);
                    out.close();
                } catch (Exception e) {
                    logger.error("error", e);
                }

                BufferedReader in = new BufferedReader(new FileReader(spFile));
                // A new Properties object replaces the shared one, so keys missing from the new
                // text stop resolving.
                properties = new Properties();
                properties.load(in);
                in.close();
                lastLoad = System.currentTimeMillis();
            } catch (Exception e) {
                logger.error("error", e);
                // A failed read is rethrown unchecked. lastLoad stays unchanged, so the next call
                // retries.
                throw new RuntimeException(e);
            }
            return properties;
        }
    }

    public static class ServicePriceInfo {
        private List<ServicePrice> subs;
        private String type;
        private String channel;
        private StrategyKind strategy;
        private String args;
        private boolean notifySales;
        private boolean cache;

        /**
         * Parses detail as channel, channel;args, or channel;STRATEGY;rest. Nothing else is set
         * when detail is null, which leaves channel and args null, strategy NONE and the sub
         * prices empty.
         */
        public ServicePriceInfo(String type, String detail, boolean notifySales, boolean cache) {
            this.type = type;
            this.notifySales = notifySales;
            this.cache = cache;
            channel = null;
            args = null;
            strategy = StrategyKind.NONE;
            subs  = new ArrayList<ServicePrice>();
            if (detail != null) {
                int i = detail.indexOf(";");
                // A separator at index 0, or none at all, leaves the whole detail as the channel.
                // For example, ;x becomes the channel ;x and nothing else is parsed.
                channel = i > 0 ? detail.substring(0, i) : detail;
                if (i > 0) {
                    int j = detail.indexOf(";", i+1);
                    // With a single separator the rest becomes args and strategy stays NONE. For
                    // example, web;extra gives channel web and args extra.
                    if (j < 0) {
                        args = detail.substring(i+1);
                    } else {
                        // The text between the first two separators must be an exact constant
                        // name. For example, a;asc;x throws IllegalArgumentException.
                        strategy = StrategyKind.valueOf(detail.substring(i+1, j));
                        if (strategy == StrategyKind.NONE) {
                            args = detail.substring(j+1);
                        } else if (strategy == StrategyKind.FINANCE && type.equals(SendingType.BILL.getConfigType())) {
                            args = detail.substring(j+1);
                        } else if (strategy == StrategyKind.DEBT) {
                            // entradas separadas por '|'; de cada una se toma el segundo campo separado por ':'
                            final String pipeSeparatedStrategies = detail.substring(j+1);
                            if (pipeSeparatedStrategies != null) {
                                // StringTokenizer skips empty tokens between bars. For example,
                                // x:s1/1||y:s2/2 gives the sub prices s1/1 and s2/2, while a token
                                // with no colon makes index 1 throw
                                // ArrayIndexOutOfBoundsException.
                                final StringTokenizer tokenizer = new StringTokenizer(pipeSeparatedStrategies, "|");
                                subs = new ArrayList<ServicePrice>(tokenizer.countTokens());
                                while (tokenizer.hasMoreTokens()) {
                                    final String subStratSP = tokenizer.nextToken();
                                    if (subStratSP == null || subStratSP.length() <= 0) {
                                        continue;
                                    }
                                    subs.add(new ServicePrice(subStratSP.split(":")[1]));
                                }
                            }
                        } else {
                            final String commaSeparatedSPs = detail.substring(j+1);
                            if (commaSeparatedSPs != null) {
                                // ASCENDENTE, DESCENDENTE and HYDRACOBRUS, plus FINANCE with a
                                // non-BILL type, land here. For example, s1/1,,s2/2 gives two sub
                                // prices because the empty item is skipped.
                                final String[] sps = commaSeparatedSPs.split(",");
                                subs = new ArrayList<ServicePrice>(sps.length);
                                for (final String sp : sps) {
                                    if (sp == null || sp.length() <= 0) {
                                        continue;
                                    }
                                    subs.add(new ServicePrice(sp));
                                }
                            }
                        }
                    }
                }
            }
        }

        public StrategyKind getStrategy() {
            return strategy;
        }

        public boolean isAsc() {
            return strategy == StrategyKind.ASCENDENTE;
        }

        public boolean isDesc() {
            return strategy == StrategyKind.DESCENDENTE;
        }
        public boolean isHydra() {
            return strategy == StrategyKind.HYDRACOBRUS;
        }
        public boolean isDebt() {
            return strategy == StrategyKind.DEBT;
        }
        /**
         * isCharge and isContent are judged only by the config type given to the constructor,
         * never by strategy. A null type gives false.
         */
        public boolean isCharge() {
            return type != null && type.equals(SendingType.BILL.getConfigType());
        }
        public boolean isFinance() {
            return strategy == StrategyKind.FINANCE;
        }
        public boolean isContent() {
            return type != null && (
                    type.equals(SendingType.SMS.getConfigType())
                    || type.equals(SendingType.MMS.getConfigType())
                    || type.equals(SendingType.VOICESMS.getConfigType())
                    || type.equals(SendingType.WAPPUSH.getConfigType())
                    || type.equals(SendingType.RINGTONE.getConfigType())
                    || type.equals(SendingType.DRMKEY.getConfigType())
            );
        }
        public boolean notifySales() {
            return notifySales;
        }
        public boolean cache() {
            return cache;
        }

        public String getChannel() {
            return channel;
        }

        public String getArgs() {
            return args;
        }

        /**
         * Returns the internal list itself. It is empty for NONE and for FINANCE with the BILL
         * type.
         */
        public List<ServicePrice> getSubs() {
            return subs;
        }

        @Override
        public String toString() {
            return "ServicePriceInfo{" +
                    "subs=" + subs +
                    ", type='" + type + '\'' +
                    ", channel='" + channel + '\'' +
                    ", strategy='" + strategy + '\'' +
                    ", args='" + args + '\'' +
                    ", sales=" + notifySales +
                    ", cache=" + cache +
                    '}';
        }
    }

    /**
     * Runs one load against the default path, which rewrites the file from the service.
     */
    public static void main(String[] args) {
        new ServicePriceManagerPro().getConfig();
    }
    /**
     * Prints lookups for a fixed set of operators, service prices and sending types, which makes
     * the parsed results easy to inspect. Nothing in this class calls it.
     */
    public static void main_(String[] args) {

        System.out.println(ServicePriceManagerPro.getInfo(Operador.CLARO_SALVADOR, new ServicePrice("brdcast_ClaroSV_5035333/0"), SendingType.SMS));

        System.out.println(ServicePriceManagerPro.getInfo(Operador.CLARO_SALVADOR, new ServicePrice("envioSMSClaroSV/0"), SendingType.SMS));

        System.out.println(ServicePriceManagerPro.getInfo(Operador.CLARO_SALVADOR, new ServicePrice("envioSMSClaroSV_Masivo/0.15"), SendingType.SMS));

        System.out.println(ServicePriceManagerPro.getInfo(Operador.CLARO_SALVADOR, new ServicePrice("broadcast_ClaroSV_5037333_MMS/0"), SendingType.MMS));
        System.out.println(ServicePriceManagerPro.getInfo(Operador.CLARO_SALVADOR, new ServicePrice("mp_ClaroSV_5333_cobro_ASC/0.10"), SendingType.BILL));
        System.out.println(ServicePriceManagerPro.getInfo(Operador.CLARO_SALVADOR, new ServicePrice("mp_ClaroSV_5333_cobro_ASC/0.30"), SendingType.BILL));
        System.out.println("");
        System.out.println(ServicePriceManagerPro.getInfo(Operador.CLARO_SALVADOR, new ServicePrice("sperror1/0.17"), SendingType.BILL));
        System.out.println(ServicePriceManagerPro.getInfo(Operador.CLARO_SALVADOR, new ServicePrice("sperror2/0.17"), SendingType.BILL));
        System.out.println(ServicePriceManagerPro.getInfo(Operador.CLARO_SALVADOR, new ServicePrice("sperror3/0.18"), SendingType.BILL));
        System.out.println(ServicePriceManagerPro.getInfo(Operador.CLARO_SALVADOR, new ServicePrice("sperror4/0.18"), SendingType.BILL));
        System.out.println(ServicePriceManagerPro.getInfo(Operador.CLARO_SALVADOR, new ServicePrice("sperror6/0.15"), SendingType.SMS));

        System.out.println("");
        System.out.println(ServicePriceManagerPro.getInfo(Operador.CLARO_SALVADOR, new ServicePrice("envioSMSClaroSV_Masivo/0.15"), SendingType.SMS));
        System.out.println(ServicePriceManagerPro.getInfo(Operador.CLARO_SALVADOR, new ServicePrice("mp_ClaroSV_5333_cobro_ASC/0.10"), SendingType.BILL));
        System.out.println(ServicePriceManagerPro.getInfo(Operador.CLARO_SALVADOR, new ServicePrice("sus3_ClaroSV_7333_cobro_ASC/0.18"), SendingType.BILL));

        System.out.println("--------------------------");
        System.out.println(ServicePriceManagerPro.getInfo(Operador.MOVISTAR_PERU, new ServicePrice("testMovistarPeru/500"), SendingType.BILL));
        System.out.println(ServicePriceManagerPro.getInfo(Operador.MOVISTAR_PERU, new ServicePrice("testSusMovistarPeru1/100"), SendingType.BILL));
        System.out.println(ServicePriceManagerPro.getInfo(Operador.MOVISTAR_ECUADOR, new ServicePrice("testMovistarEcuador/500"), SendingType.BILL));
        System.out.println(ServicePriceManagerPro.getInfo(Operador.MOVISTAR_ECUADOR, new ServicePrice("testSusMovistarEcuador1/100"), SendingType.BILL));
    }
}
