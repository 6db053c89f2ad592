package com.syviren.model;

public class HhuParameterKey {
}
