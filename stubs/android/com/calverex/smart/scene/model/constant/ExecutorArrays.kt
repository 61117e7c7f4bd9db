// Stand-in for the vendor SDK, which can't be had: the scene executors grouped by how a scene runs them.
package com.calverex.smart.scene.model.constant

/** Executors that act on one device (entityId is a device id). */
val deviceTypeActionArray = listOf("dpIssue", "irIssueVii")

/** Executors the local (LAN) path can run: single devices, infrared through their gateway, groups. */
val localExecuteArray = listOf("dpIssue", "irIssueVii", "deviceGroupDpIssue")

/** Executors whose device decides the gateway of a "new local" scene. */
val newLocalExecuteArray = listOf("dpIssue", "irIssueVii", "deviceGroupDpIssue")

/** Executors that send nothing to a device by themselves. */
val notExecuteArray = listOf("delay")
