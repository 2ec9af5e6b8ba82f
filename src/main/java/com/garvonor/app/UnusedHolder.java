/*
 * Declares an empty package-private class with no members.
 */
package com.garvonor.app;

class UnusedHolder
{
}
