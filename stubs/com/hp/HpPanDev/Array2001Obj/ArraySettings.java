/*
 * Stand-in for the array object layer: the simulated array's settings and operation status.
 * It is part of the array's saved state; each setter changes the array, records the change in
 * its event log and saves the state.
 */
package com.hp.HpPanDev.Array2001Obj;

import com.hp.HpPanDev.SanDevice.DeviceException;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ArraySettings implements Serializable
{
	private static final long serialVersionUID = 1L;

	transient Array owner;

	boolean autoFormatDrive, enableHangDetector, enableOptimizePolicy = true, enableManualOverride,
		manualOverrideDest, readCacheDisable, rebuildPriorityLow, securityEnabled, unitAttn = true,
		vsPart, writeCacheEnable = true, enablePrefetch = true, dspp, bd, singleControllerWarning = true,
		enableSecureMode, disableNVRAMonUPSabsent, disableNVRAMonWCEfalse, disableReadHits,
		lockWriteCacheOn, autoInclude = true, autoRebuild = true, hotSpareDesired = true,
		migratingWriteDest, overcommit;
	int boxLevelRAID = 1, capDepleteThresh = 6553, perfGoal = 2, hotSpareMode = 1, scrubState = 1,
		jbodDataRate = 2, shutdownCompletion, subsysTypeId = 1, writeWorkSetInt = 5000,
		forceUnitAccess, resiliencyThreshold = 100, maxDrivesLoopPair = 30, maxDrivesSubsystem,
		maxEnclosuresLoopPair = 2, maxEnclosuresSubsystem, lunCreationLimit, maxLunCreationLimit,
		scrubRestartPeriod = 7200;
	long queueFullThreshold = 64, maxQueueFullThreshold = 255;
	Date scrubNextRunTime;
	/** Start times (milliseconds) and lengths of running operations; 0 = not running. */
	long rebuildStart, recoveryStart, balanceStart, optimizeStart, downloadStart;
	static final long REBUILD_MS = 20000, RECOVERY_MS = 6000, BALANCE_MS = 30000, DOWNLOAD_MS = 10000;
	Map<String, Integer> ports = new HashMap<String, Integer>();

	/** A per-port or per-controller value: what + ":" + FRU text or controller slot. */
	int port(String what, Object where, int dflt)
	{
		Integer v = ports.get(what + ":" + where);
		return v == null ? dflt : v.intValue();
	}

	private void port(String what, Object where, int v, String text) throws DeviceException, RemoteException
	{
		ports.put(what + ":" + where, Integer.valueOf(v));
		changed(text + " of " + where + " set to " + v);
	}

	private void changed(String text) throws DeviceException, RemoteException
	{
		owner.settingsChanged(this, text);
	}

	private static int progress(long start, long length)
	{
		return start == 0 ? 0 : (int)Math.min(100, (System.currentTimeMillis() - start) * 100 / length);
	}

	static boolean running(long start, long length)
	{
		return start != 0 && progress(start, length) < 100;
	}

	public boolean getAutoFormatDrive() { return autoFormatDrive; }
	public boolean getEnableHangDetector() { return enableHangDetector; }
	public boolean getEnableOptimizePolicy() { return enableOptimizePolicy; }
	public boolean getEnableManualOverride() { return enableManualOverride; }
	public boolean getManualOverrideDest() { return manualOverrideDest; }
	public boolean getReadCacheDisable() { return readCacheDisable; }
	/** True: low priority. */
	public boolean getRebuildPriority() { return rebuildPriorityLow; }
	public boolean getSecurityEnabled() { return securityEnabled; }
	public boolean getUnitAttn() { return unitAttn; }
	public boolean getVSpart() { return vsPart; }
	public boolean getWriteCacheEnable() { return writeCacheEnable; }
	public boolean getEnablePrefetch() { return enablePrefetch; }
	public boolean getDSPP() { return dspp; }
	public boolean getBD() { return bd; }
	public boolean getSingleControllerWarning() { return singleControllerWarning; }
	public boolean getEnableSecureMode() { return enableSecureMode; }
	public boolean getDisableNVRAMonUPSabsent() { return disableNVRAMonUPSabsent; }
	public boolean getDisableNVRAMonWCEfalse() { return disableNVRAMonWCEfalse; }
	public boolean getDisableReadHits() { return disableReadHits; }
	public boolean getLockWriteCacheOn() { return lockWriteCacheOn; }
	public boolean getAutoInclude() { return autoInclude; }
	public boolean getAutoRebuild() { return autoRebuild; }
	public boolean getHotSpareDesired() { return hotSpareDesired; }
	public boolean getMigratingWriteDest() { return migratingWriteDest; }
	public boolean getBalanceInProgress() { return running(balanceStart, BALANCE_MS); }
	public boolean getOptimizationInProgress() { return running(optimizeStart, BALANCE_MS); }
	public boolean getRebuildInProgress() { return running(rebuildStart, REBUILD_MS); }
	public boolean getRecoveryInProgress() { return running(recoveryStart, RECOVERY_MS); }
	public boolean getScrubInProgress() { return scrubState == 1; }
	public boolean getControllerDownloadInProgress() { return running(downloadStart, DOWNLOAD_MS); }
	public boolean getProcessorDownloadInProgress() { return false; }
	public int getBoxLevelRAID() { return boxLevelRAID; }
	public int getCapDepleteThresh() { return capDepleteThresh; }
	public int getPerfGoalConfig() { return perfGoal; }
	public int getHotSpareMode() { return hotSpareMode; }
	public int getScrubState() { return scrubState; }
	public int getRebuildProgress() { return progress(rebuildStart, REBUILD_MS); }
	public int getRecoveryProgress() { return progress(recoveryStart, RECOVERY_MS); }
	public int getCodeDownloadProgress() { return progress(downloadStart, DOWNLOAD_MS); }
	public int getJBODportDataRate() { return jbodDataRate; }
	public long getMaxQueueFullThreshold() { return maxQueueFullThreshold; }
	public int getShutdownCompletion() { return shutdownCompletion; }
	public int getSubsysTypeId() { return subsysTypeId; }
	public int getWriteWorkSetInt() { return writeWorkSetInt; }
	public int getForceUnitAccessResponse() { return forceUnitAccess; }
	public int getResiliencyThreshold() { return resiliencyThreshold; }
	public int getMaxDrivesLoopPair() { return maxDrivesLoopPair; }
	public int getMaxDrivesSubsystem() { return maxDrivesSubsystem; }
	public int getMaxEnclosuresLoopPair() { return maxEnclosuresLoopPair; }
	public int getMaxEnclosuresSubsystem() { return maxEnclosuresSubsystem; }
	public int getLunCreationLimit() { return lunCreationLimit; }
	public int getMaximumLunCreationLimit() { return maxLunCreationLimit; }
	public int getScrubRestartPeriod() { return scrubRestartPeriod; }
	public long getQueueFullThreshold() { return queueFullThreshold; }
	public long getQueueFullThreshold(ArrayFruLocation f) { return port("queueFull", f, (int)queueFullThreshold); }
	public int getPortLoopId(ArrayFruLocation f) { return port("loopId", f, 0); }
	public int getPortLoop(ArrayFruLocation f) { return port("loop", f, 0); }
	public int getPortBehavior(ArrayFruLocation f) { return port("behavior", f, 0); }
	public int getPortTopology(ArrayFruLocation f) { return port("topology", f, 4); }
	public int getPortDataRate(ArrayFruLocation f) { return port("dataRate", f, 0); }
	public int getHostPortBehavior(int slot) { return port("behavior", "C" + slot, 0); }
	public int getHostPortTopology(int slot) { return port("topology", "C" + slot, 4); }
	public int getHostPortDataRate(int slot) { return port("dataRate", "C" + slot, 0); }
	public int getVfpBaudRate(ArrayFruLocation f) { return port("baud", f, 0); }
	public int getVfpPagingValue(ArrayFruLocation f) { return port("paging", f, 24); }

	public void setAliasName(String alias) throws DeviceException, RemoteException
	{
		owner.setAlias(alias);
	}

	public void setAutoFormatDrive(boolean b) throws DeviceException, RemoteException { autoFormatDrive = b; changed("auto format drive " + b); }
	public void setAutoInclude(boolean b) throws DeviceException, RemoteException { autoInclude = b; changed("auto include " + b); }
	public void setAutoRebuild(boolean b) throws DeviceException, RemoteException { autoRebuild = b; changed("auto rebuild " + b); }
	public void setBD(boolean b) throws DeviceException, RemoteException { bd = b; changed("back-end diagnostics " + b); }
	public void setDSPP(boolean b) throws DeviceException, RemoteException { dspp = b; changed("DSPP " + b); }
	public void setEnableHangDetector(boolean b) throws DeviceException, RemoteException { enableHangDetector = b; changed("hang detector " + b); }
	public void setEnableOptimizePolicy(boolean b) throws DeviceException, RemoteException { enableOptimizePolicy = b; changed("optimize policy " + b); }
	public void setEnablePrefetch(boolean b) throws DeviceException, RemoteException { enablePrefetch = b; changed("prefetch " + b); }
	public void setEnableSecureMode(boolean b) throws DeviceException, RemoteException { enableSecureMode = b; changed("secure mode " + b); }
	public void setDisableNVRAMonUPSabsent(boolean b) throws DeviceException, RemoteException { disableNVRAMonUPSabsent = b; changed("disable NVRAM on UPS absent " + b); }
	public void setHotSpareDesired(boolean b) throws DeviceException, RemoteException { hotSpareDesired = b; changed("hot spare " + b); }
	public void setReadCacheDisable(boolean b) throws DeviceException, RemoteException { readCacheDisable = b; changed("read cache disable " + b); }
	public void setWriteCacheEnable(boolean b) throws DeviceException, RemoteException { writeCacheEnable = b; changed("write cache " + b); }
	public void setOvercommitEnabled(boolean b) throws DeviceException, RemoteException { overcommit = b; changed("overcommit " + b); }
	public void setRebuildPriority(boolean low) throws DeviceException, RemoteException { rebuildPriorityLow = low; changed("rebuild priority low " + low); }

	public void setBoxLevelRAID(int v) throws DeviceException, RemoteException
	{
		owner.checkChoice(1, v);
		boxLevelRAID = v;
		changed("box-level RAID " + v);
	}

	public void setHotSpareMode(int v) throws DeviceException, RemoteException
	{
		owner.checkChoice(0, v);
		hotSpareMode = v;
		changed("hot spare mode " + v);
	}

	public void setCapDepleteThresh(int v) throws DeviceException, RemoteException
	{
		if (v < 0 || v > 0xFFFF)
			throw owner.refuse(5, 0x26, 0, "capacity depletion threshold " + v + " out of range");
		capDepleteThresh = v;
		changed("capacity depletion threshold " + v);
	}

	/** A single-controller configuration turns the single controller warning off. */
	public void setResiliencyParameters(boolean single, int level) throws DeviceException, RemoteException
	{
		if (level < 1 || level > 4)
			throw owner.refuse(5, 0x26, 0, "resiliency level " + level + " out of range");
		singleControllerWarning = !single;
		perfGoal = level;
		changed("resiliency level " + level + (single ? ", single controller" : ""));
	}

	public void setResiliencyThreshold(int v) throws DeviceException, RemoteException
	{
		if (v < 0 || v > 255)
			throw owner.refuse(5, 0x26, 0, "resiliency threshold " + v + " out of range");
		resiliencyThreshold = v;
		changed("resiliency threshold " + v);
	}

	public void setScrubState(int v) throws DeviceException, RemoteException { scrubState = v; changed("scrub state " + v); }
	public void setScrubRestartPeriod(int v) throws DeviceException, RemoteException { scrubRestartPeriod = v; changed("scrub restart period " + v); }
	public void setScrubNextRunTime(Date d) throws DeviceException, RemoteException { scrubNextRunTime = d; changed("scrub next run time " + d); }

	public void setLunCreationLimit(int v) throws DeviceException, RemoteException
	{
		lunCreationLimit = Math.min(v, maxLunCreationLimit);
		changed("LUN creation limit " + lunCreationLimit);
	}

	public void setQueueFullThreshold(long v) throws DeviceException, RemoteException
	{
		if (v < 0 || v > maxQueueFullThreshold)
			throw owner.refuse(5, 0x26, 0, "queue full threshold " + v + " out of range");
		queueFullThreshold = v;
		changed("queue full threshold " + v);
	}

	public void setQueueFullThreshold(ArrayFruLocation f, long v) throws DeviceException, RemoteException
	{
		if (v < 0 || v > maxQueueFullThreshold)
			throw owner.refuse(5, 0x26, 0, "queue full threshold " + v + " out of range");
		port("queueFull", owner.hostPort(f), (int)v, "queue full threshold");
	}

	public void setPortLoop(ArrayFruLocation f, int v) throws DeviceException, RemoteException { port("loop", owner.hostPort(f), v, "loop id"); }
	public void setPortLoopId(ArrayFruLocation f, int v) throws DeviceException, RemoteException { port("loopId", owner.hostPort(f), v, "loop id"); }

	public void setPortBehavior(ArrayFruLocation f, int v) throws DeviceException, RemoteException
	{
		owner.checkChoice(4, v);
		port("behavior", owner.hostPort(f), v, "behavior");
	}

	public void setPortTopology(ArrayFruLocation f, int v) throws DeviceException, RemoteException
	{
		owner.checkChoice(5, v);
		port("topology", owner.hostPort(f), v, "topology");
	}

	public void setPortDataRate(ArrayFruLocation f, int v) throws DeviceException, RemoteException
	{
		port("dataRate", owner.component(f).getSlot(), v, "data rate");
	}

	public void setHostPortBehavior(int slot, int v) throws DeviceException, RemoteException
	{
		owner.checkChoice(4, v);
		port("behavior", "C" + owner.controllerSlot(slot), v, "host port behavior");
	}

	public void setHostPortTopology(int slot, int v) throws DeviceException, RemoteException
	{
		owner.checkChoice(5, v);
		port("topology", "C" + owner.controllerSlot(slot), v, "host port topology");
	}

	public void setHostPortDataRate(int slot, int v) throws DeviceException, RemoteException
	{
		port("dataRate", "C" + owner.controllerSlot(slot), v, "host port data rate");
	}

	public void setJBODportDataRate(int v) throws DeviceException, RemoteException { jbodDataRate = v; changed("back-end port data rate " + v); }

	public void setVfpPagingValue(ArrayFruLocation f, int v) throws DeviceException, RemoteException
	{
		port("paging", owner.vfp(f), v, "VFP paging value");
	}

	/**
	 * Host port loop ids, behaviours, topologies, data rates and queue-full thresholds, and the
	 * array-wide queue-full threshold and back-end data rate, back to their defaults.
	 */
	public void setDefaultFCSettings() throws DeviceException, RemoteException
	{
		ports.keySet().removeIf(k -> !k.startsWith("baud") && !k.startsWith("paging"));
		queueFullThreshold = 64;
		jbodDataRate = 2;
		changed("fibre channel settings set to defaults");
	}
}
