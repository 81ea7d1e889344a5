/*
 * Declares a class with no properties, members or constructor parameters.
 */
package com.jalnotor.domain

class Domain
