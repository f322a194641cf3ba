/*
 * Stand-in for the cloud streaming SDK (com.haima.hmcp), which no registry serves.
 */
package com.haima.hmcp.enums;

public enum ErrorType {
}
