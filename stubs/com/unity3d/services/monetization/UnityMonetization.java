// Stand-in for the Unity Ads monetization class (looked up by name only, to tell that Unity Ads is present).
package com.unity3d.services.monetization;

public class UnityMonetization {
}
