/*
 * Shell command strings for device sampling. DeviceTaskRunnable runs the memory and temperature
 * ones and parses their output line by line.
 */
package com.dalsaria.alps.core.task.device;

public class DeviceApi {

    public static final class SHELL {

        public static final String SHELL_CPU_MEMORY = "cat /proc/meminfo";

        public static final String SHELL_CPU_TEMPERATURE = "cat /proc/mstar_dvfs/temperature";

        public static final String SHELL_TOP = "top -s cpu -n 1 -m 10 ";
    }
}
